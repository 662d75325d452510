package com.calletro.stars.commons.model;

import java.io.Serializable;

/** A link of an answer; rel "create" is where the answer is posted. */
public class FeedAnswerLink implements Serializable {
    public enum Relation { create }

    private Relation rel;
    private String href;

    public Relation getRel() {
        return rel;
    }

    public String getHref() {
        return href;
    }
}
