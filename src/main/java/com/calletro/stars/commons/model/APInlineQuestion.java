/*
 * Filled by Gson in InlineQuestionsLoadingTask, which also sets id from the entry when the JSON
 * has none.
 */
package com.calletro.stars.commons.model;

import java.io.Serializable;
import java.util.ArrayList;

/** An inline question (poll or trivia) with its answers. */
public class APInlineQuestion implements Serializable {
    private String id;
    private String text;
    /**
     * Declared as ArrayList, and getAnswers returns this same list, so a caller's edits show in
     * the question.
     */
    private ArrayList<APFeedAnswer> answers;

    public String getId() {
        return id;
    }

    /**
     * Lets a loader set an id when the parsed JSON has none.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setText(String text) {
        this.text = text;
    }

    public ArrayList<APFeedAnswer> getAnswers() {
        return answers;
    }

    public void setAnswers(ArrayList<APFeedAnswer> answers) {
        this.answers = answers;
    }
}
