/*
 * Subclasses give only a path and a target type. getQueryUrl joins the path to the server prefix,
 * and handleResponse turns a body into the listener's result, so each subclass needs only a
 * constructor.
 */
package com.calletro.stars.commons.loader;

import com.calletro.loader.APJsonLoader;
import com.calletro.stars.commons.utils.StarsServerUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.google.gson.Gson;

import java.lang.reflect.Type;

/** A GET of the feed (stars) server under its prefix, answering the body parsed into a type (raw when the type is String). */
abstract class StarsJsonLoader extends APJsonLoader {
    private final String path;
    private final Type type;
    protected final AsyncTaskListener listener;

    StarsJsonLoader(String path, Type type, AsyncTaskListener listener) {
        this.path = path;
        this.type = type;
        this.listener = listener;
    }

    @Override
    public String getQueryUrl() {
        // The prefix is read on each call rather than stored, so a prefix that changes after
        // construction is still used.
        return StarsServerUtil.getServerPrefix() + path;
    }

    @Override
    public void handleResponse(String response) {
        Object result;
        try {
            // String.class skips parsing and passes the body through; any other Type, including a
            // generic one from TypeToken, goes to Gson.
            result = type == String.class ? response : new Gson().fromJson(response, type);
        } catch (Exception e) {
            // A parse failure goes to handleException, and onTaskComplete is not called.
            listener.handleException(e);
            return;
        }
        // Placed outside the try, so an exception thrown by the listener is not reported back to
        // it as a parse error.
        listener.onTaskComplete(result);
    }

    @Override
    public void handleError(Exception exception) {
        // Errors from the request itself are passed on unchanged.
        listener.handleException(exception);
    }
}
