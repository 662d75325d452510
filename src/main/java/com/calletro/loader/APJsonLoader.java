package com.calletro.loader;

import android.os.Handler;
import android.os.Looper;

import com.calletro.util.server.ConnectionManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** GETs a query URL in the background and hands the body (or the error) to the subclass on the main thread. */
public abstract class APJsonLoader {
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public APJsonLoader() {
    }

    public abstract String getQueryUrl();

    public abstract void handleResponse(String response);

    public abstract void handleError(Exception exception);

    public void doQuery() {
        final String url = getQueryUrl();
        executor.execute(() -> {
            try {
                final String body = ConnectionManager.doGet(url, null);
                mainHandler.post(() -> handleResponse(body));
            } catch (final Exception e) {
                mainHandler.post(() -> handleError(e));
            }
        });
    }
}
