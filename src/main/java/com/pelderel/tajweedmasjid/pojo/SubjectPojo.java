/*
 * Holds one contact subject's id and name as plain fields; id is a long that reads 0 until set,
 * and name reads null.
 */
package com.pelderel.tajweedmasjid.pojo;

/**
 * A contact subject.
 */
public class SubjectPojo {
    private long subjectId;
    private String subjectName;

    public long getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }
}
