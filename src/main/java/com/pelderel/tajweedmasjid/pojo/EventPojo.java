/*
 * Holds an event's name and its from and to dates, all as strings stored as given. Nothing here
 * parses, checks or orders the dates, and any unset one is null.
 */
package com.pelderel.tajweedmasjid.pojo;

/**
 * An event of the masjid.
 */
public class EventPojo {
    private String eventName;
    private String fromDate;
    private String toDate;

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getFromDate() {
        return fromDate;
    }

    public void setFromDate(String fromDate) {
        this.fromDate = fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public void setToDate(String toDate) {
        this.toDate = toDate;
    }
}
