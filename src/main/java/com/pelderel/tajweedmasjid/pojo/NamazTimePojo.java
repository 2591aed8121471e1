/*
 * Holds the khutbah time, salat time and number of one Jumuah as strings, stored as given; nothing
 * here parses or orders the times.
 */
package com.pelderel.tajweedmasjid.pojo;

/**
 * One Jumuah of a Friday.
 */
public class NamazTimePojo {
    private String khutbahTime;
    private String salatTime;
    /**
     * A string, so sorting by it compares text, not numbers.
     */
    private String number;

    public String getKhutbahTime() {
        return khutbahTime;
    }

    public void setKhutbahTime(String khutbahTime) {
        this.khutbahTime = khutbahTime;
    }

    public String getSalatTime() {
        return salatTime;
    }

    public void setSalatTime(String salatTime) {
        this.salatTime = salatTime;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
