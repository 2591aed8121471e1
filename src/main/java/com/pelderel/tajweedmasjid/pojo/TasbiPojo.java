/*
 * Holds one tasbih: an id plus a name and a description in each of two languages, all as plain
 * fields.
 */
package com.pelderel.tajweedmasjid.pojo;

import java.io.Serializable;

/**
 * A tasbih; passed between screens as an extra.
 */
public class TasbiPojo implements Serializable {
    /**
     * TasbiActivity turns this id into a string with "" + id and uses it as the key of the
     * tasbih's row in the tasbih table, so it must stay the same for the same tasbih across
     * screens.
     */
    private long id;
    private String englishName;
    private String engDescription;
    private String arabicName;
    private String arabicDescription;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getEngDescription() {
        return engDescription;
    }

    public void setEngDescription(String engDescription) {
        this.engDescription = engDescription;
    }

    public String getArabicName() {
        return arabicName;
    }

    public void setArabicName(String arabicName) {
        this.arabicName = arabicName;
    }

    public String getArabicDescription() {
        return arabicDescription;
    }

    public void setArabicDescription(String arabicDescription) {
        this.arabicDescription = arabicDescription;
    }
}
