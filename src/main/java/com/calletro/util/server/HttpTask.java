package com.calletro.util.server;

import android.os.AsyncTask;

import com.calletro.util.asynctask.AsyncTaskListener;

/** GETs a URL in the background and hands the body (a String) to the listener on the main thread. */
public class HttpTask extends AsyncTask<Void, Void, Object> {
    private final String url;
    private final AsyncTaskListener listener;

    public HttpTask(String url, AsyncTaskListener listener) {
        this.url = url;
        this.listener = listener;
    }

    @Override
    protected void onPreExecute() {
        listener.onTaskStart();
    }

    @Override
    protected Object doInBackground(Void... params) {
        try {
            return ConnectionManager.doGet(url, null);
        } catch (Exception e) {
            return e;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (result instanceof Exception) {
            listener.handleException((Exception) result);
        } else {
            listener.onTaskComplete(result);
        }
    }
}
