/*
 * Five string fields, all null until set, read and written only through their accessors; no value
 * is checked or converted.
 */
package com.hyphenate.easeui.model;

/**
 * One chat peer as the server describes it (MyServerActivity saves a list of these as "IM_INFO"
 * for the conversation list): the peer's IM name, real name, photo, question and its state.
 */
public class IMList {
    private String userId;
    private String fullName;
    private String picture;
    private String questionId;
    /**
     * Kept as text; this class defines no values for it.
     */
    private String is_status;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getIs_status() {
        return is_status;
    }

    public void setIs_status(String is_status) {
        this.is_status = is_status;
    }
}
