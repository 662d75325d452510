package com.calletro.stars.commons.model;

import java.io.Serializable;
import java.util.List;

/** An answer of an inline question: its text, whether it is correct, the share of votes, and its links. */
public class APFeedAnswer implements Serializable {
    private String id;
    private String text;
    private boolean correct;
    private double fraction;
    private List<FeedAnswerLink> links;

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public boolean isCorrect() {
        return correct;
    }

    public double getFraction() {
        return fraction;
    }

    public List<FeedAnswerLink> getLinks() {
        return links;
    }
}
