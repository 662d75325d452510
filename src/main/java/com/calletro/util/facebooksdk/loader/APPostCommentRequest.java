/*
 * Posts a comment with the given text to the Graph path {postId}/comments and turns the JSON
 * answer into an FBModel for the caller's listener. The inner listener adapts the JSONObject
 * callback of FacebookUtil.graph to the caller's listener and forwards errors unchanged.
 */
package com.calletro.util.facebooksdk.loader;

import android.os.Bundle;

import com.calletro.util.FacebookUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.model.FBModel;
import com.facebook.HttpMethod;
import com.google.gson.Gson;

import org.json.JSONObject;

/** Comments on a Facebook post; answers the new comment. */
public class APPostCommentRequest {
    private final String postId, text;
    private final AsyncTaskListener listener;

    public APPostCommentRequest(String postId, String text, AsyncTaskListener listener) {
        this.postId = postId;
        this.text = text;
        this.listener = listener;
    }

    public void doQuery() {
        Bundle parameters = new Bundle();
        parameters.putString("message", text);
        FacebookUtil.graph(postId + "/comments", parameters, HttpMethod.POST, new AsyncTaskListener<JSONObject>() {
            // The caller's onTaskStart is not invoked from this adapter.
            public void onTaskStart() {
            }

            public void onTaskComplete(JSONObject result) {
                // Gson fills only the id, the one field FBModel declares, and ignores the other
                // keys.
                listener.onTaskComplete(new Gson().fromJson(result.toString(), FBModel.class));
            }

            public void handleException(Exception e) {
                listener.handleException(e);
            }
        });
    }
}
