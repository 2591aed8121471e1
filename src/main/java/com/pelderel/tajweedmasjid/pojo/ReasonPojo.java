/*
 * Holds one reason's id and title as plain fields; id stays 0 and title stays null until set.
 */
package com.pelderel.tajweedmasjid.pojo;

/**
 * A reason to donate for.
 */
public class ReasonPojo {
    private long id;
    private String title;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
