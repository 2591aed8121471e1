/*
 * Holds one question, its answer, the asker's email and a category id as plain fields with no
 * checks.
 */
package com.pelderel.tajweedmasjid.pojo;

/**
 * A question to the Imam with its answer.
 */
public class QuesAnsPojo {
    private long id;
    private String question;
    private String answer;
    private String email;
    /**
     * An int, while CategoryPojo keeps its id as a long, so matching the two needs a conversion.
     */
    private int categoryId;

    public void setId(long id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }
}
