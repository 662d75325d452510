/*
 * Publishes to a page. With no image it sends the text as message, plus an optional link, to
 * {pageId}/feed. With an image it uploads the JPEG bytes as source, with the text as caption, to
 * {pageId}/photos. The JSON answer is turned into an FBModel (its id) for the caller's listener.
 */
package com.calletro.util.facebooksdk.loader;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.calletro.util.FacebookUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.model.FBModel;
import com.facebook.HttpMethod;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

/** Posts a message (with an optional image) to a Facebook page's feed; answers the new post. */
public class APPostToFeedRequest {
    private final String pageId, text, link, name, description;
    private final Bitmap image;
    private final AsyncTaskListener listener;

    public APPostToFeedRequest(String pageId, String text, Bitmap image, String link, String name, String description, AsyncTaskListener listener) {
        this.pageId = pageId;
        this.text = text;
        this.image = image;
        this.link = link;
        this.name = name;
        this.description = description;
        this.listener = listener;
    }

    public void doQuery() {
        Bundle parameters = new Bundle();
        // The key for the text follows the target: a non-null image sends caption=text to the
        // photos edge, otherwise message=text goes to the feed.
        parameters.putString(image != null ? "caption" : "message", text);
        // link is sent whenever it is non-null, with or without an image.
        if (link != null) parameters.putString("link", link);
        if (image != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The bitmap is compressed at JPEG quality 90 on the calling thread, before the
            // request is handed to FacebookUtil.
            image.compress(Bitmap.CompressFormat.JPEG, 90, out);
            parameters.putByteArray("source", out.toByteArray());
        }
        FacebookUtil.graph(pageId + (image != null ? "/photos" : "/feed"), parameters, HttpMethod.POST, new AsyncTaskListener<JSONObject>() {
            public void onTaskStart() {
            }

            public void onTaskComplete(JSONObject result) {
                // Gson keeps only the id of the new post or photo.
                listener.onTaskComplete(new Gson().fromJson(result.toString(), FBModel.class));
            }

            public void handleException(Exception e) {
                listener.handleException(e);
            }
        });
    }
}
