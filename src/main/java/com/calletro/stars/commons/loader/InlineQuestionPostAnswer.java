/*
 * Runs one POST on a new thread for each postAnswer call. onTaskStart fires first on the caller's
 * thread, and then onTaskComplete gets the raw response body, or handleException gets the failure,
 * both on the main thread.
 */
package com.calletro.stars.commons.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calletro.identityservice.AISUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.server.ConnectionManager;

/** Posts the chosen answer of an inline question to the answer's "create" link; answers the server's reply (the question with its results). */
public class InlineQuestionPostAnswer {
    private final String url, questionId, answerId;
    private final AsyncTaskListener listener;

    public InlineQuestionPostAnswer(Context context, String url, String questionId, String answerId, AsyncTaskListener listener) {
        this.url = url;
        this.questionId = questionId;
        this.answerId = answerId;
        this.listener = listener;
    }

    public void postAnswer() {
        // Created on the main looper for each call, so callbacks reach the UI thread even when
        // postAnswer runs on another thread.
        final Handler main = new Handler(Looper.getMainLooper());
        listener.onTaskStart();
        new Thread(() -> {
            try {
                // The JSON body is joined from the two ids and AISUtil's UUID as device_id, so q1
                // and a2 give {"question_id":"q1","answer_id":"a2","device_id":...}.
                final String body = ConnectionManager.doPost(url, "{\"question_id\":\"" + questionId + "\",\"answer_id\":\"" + answerId
                        + "\",\"device_id\":\"" + AISUtil.getUUID() + "\"}", null);
                // The listener gets the body as a String; it is not parsed here.
                main.post(() -> listener.onTaskComplete(body));
            } catch (final Exception e) {
                main.post(() -> listener.handleException(e));
            }
        }).start();
    }
}
