package com.calletro.feed.answers;

import java.util.HashMap;
import java.util.Map;

/** Per inline question, the text its answer is worth now (the decaying score shown on the cell). */
public class AnswerStore {
    private final Map<String, String> answers = new HashMap<>();

    public void setAnswer(String questionId, String answerId) {
        answers.put(questionId, answerId);
    }

    public String getAnswerText(String questionId) {
        return answers.get(questionId);
    }
}
