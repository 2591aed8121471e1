/*
 * Holds one category's id, name and question count as plain fields with no checks.
 */
package com.pelderel.tajweedmasjid.pojo;

/**
 * An Ask Imam category with its number of questions.
 */
public class CategoryPojo {
    private long categiryId;
    private String categoryName;
    /**
     * An int that reads 0 until set; nothing here recounts it from the questions.
     */
    private int categoryCount;

    public long getCategiryId() {
        return categiryId;
    }

    public void setCategiryId(long categiryId) {
        this.categiryId = categiryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getCategoryCount() {
        return categoryCount;
    }

    public void setCategoryCount(int categoryCount) {
        this.categoryCount = categoryCount;
    }
}
