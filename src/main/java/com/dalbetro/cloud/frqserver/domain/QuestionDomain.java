/*
 * Plain bean whose public fields and getters expose the same values. smallType stays null until
 * something assigns it.
 */
package com.dalbetro.cloud.frqserver.domain;

import java.util.ArrayList;

/**
 * A question category: the big type and its small types (one element of getQuestionType's list).
 */
public class QuestionDomain {
    public String bigType;
    public ArrayList<String> smallType;

    public String getBigType() {
        return bigType;
    }

    public ArrayList<String> getSmallType() {
        return smallType;
    }
}
