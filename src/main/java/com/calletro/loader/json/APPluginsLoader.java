/*
 * Fetches the plugin configuration JSON of this build and hands the raw text to the listener on
 * the main thread, without parsing it. Each doQuery call starts its own thread instead of using a
 * pool.
 */
package com.calletro.loader.json;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.server.ConnectionManager;
import com.calletro.zapp.model.APAppMetaData;

/** The remote plugin configuration of this app build (plugins/plugin_configurations.json), as text. */
public class APPluginsLoader {
    private final AsyncTaskListener<String> listener;

    public APPluginsLoader(Context context, AsyncTaskListener<String> listener) {
        this.listener = listener;
    }

    public void doQuery() {
        // Runs on the caller's thread, before the request starts.
        listener.onTaskStart();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                // The URL comes from APAppMetaData.buildUrl with a folder and a file name;
                // failures there or in the GET both go to handleException.
                String json = ConnectionManager.doGet(APAppMetaData.buildUrl("plugins", "plugin_configurations.json"), null);
                main.post(() -> listener.onTaskComplete(json));
            } catch (Exception e) {
                main.post(() -> listener.handleException(e));
            }
        }).start();
    }
}
