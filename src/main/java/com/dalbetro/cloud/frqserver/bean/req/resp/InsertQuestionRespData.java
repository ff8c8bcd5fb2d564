/*
 * Four public strings with getters. Which ones the reply fills depends on the question code, so
 * read that code first and expect the other fields may be null.
 */
package com.dalbetro.cloud.frqserver.bean.req.resp;

import java.io.Serializable;

/**
 * Reply of insertQuestion. question: "1" an unfinished question exists (noEndQuestionId),
 * "2" and "3" a hint to show, "4" the question was placed (fquestionId).
 */
public class InsertQuestionRespData implements Serializable {
    public String noEndQuestionId;
    public String fquestionId;
    public String hint;
    public String question;

    public String getNoEndQuestionId() {
        return noEndQuestionId;
    }

    public String getFquestionId() {
        return fquestionId;
    }

    public String getHint() {
        return hint;
    }

    public String getQuestion() {
        return question;
    }
}
