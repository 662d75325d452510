/*
 * Fetches each entry's question in turn on one background thread and parses it with Gson. The
 * whole list is delivered once, on the main thread. The first failure ends the loop, so the
 * listener gets either every question or a single exception.
 */
package com.calletro.stars.commons.loader;

import android.os.Handler;
import android.os.Looper;

import com.calletro.stars.commons.model.APInlineQuestion;
import com.calletro.stars.commons.model.EntryIdToQuestion;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.server.ConnectionManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/** Loads the inline questions of question entries (each from its URL); answers them in the given order. */
public class InlineQuestionsLoadingTask {
    private final AsyncTaskListener listener;

    public InlineQuestionsLoadingTask(AsyncTaskListener listener) {
        this.listener = listener;
    }

    /**
     * With no entries, the listener still gets onTaskStart and then an empty list.
     */
    public void execute(final EntryIdToQuestion... entries) {
        final Handler main = new Handler(Looper.getMainLooper());
        listener.onTaskStart();
        new Thread(() -> {
            try {
                final List<APInlineQuestion> questions = new ArrayList<>();
                for (EntryIdToQuestion entry : entries) {
                    // Requests run one after another, so the total time is the sum of all the
                    // fetches; an empty body makes fromJson return null, and getId then throws
                    // into handleException.
                    APInlineQuestion question = new Gson().fromJson(ConnectionManager.doGet(entry.url, null), APInlineQuestion.class);
                    // A question whose JSON has no id takes its entry's id, so callers can match
                    // results to entries.
                    if (question.getId() == null) question.setId(entry.entryId);
                    questions.add(question);
                }
                // The list keeps the order of the entries passed in.
                main.post(() -> listener.onTaskComplete(questions));
            } catch (final Exception e) {
                main.post(() -> listener.handleException(e));
            }
        }).start();
    }
}
