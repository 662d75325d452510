/*
 * Base of the JSON loaders. A subclass supplies the path, and loadBean fetches the host base URL
 * plus that path on a shared cached thread pool. It parses the body into the class passed to the
 * constructor and posts either the result or the exception to the main thread. onTaskStart runs
 * synchronously in the caller before the request starts.
 */
package com.calletro.loader.json;

import android.os.Handler;
import android.os.Looper;

import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.util.server.ConnectionManager;
import com.calletro.util.server.ServerUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Loads one JSON model of the platform API in the background and answers on the main thread. */
public abstract class APJsonLoader<T> {
    /**
     * A cached pool starts a thread for each concurrent request and reuses threads once they are
     * idle.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    protected final AsyncTaskListener<T> listener;
    private final Class<T> type;

    protected APJsonLoader(AsyncTaskListener<T> listener, Class<T> type) {
        this.listener = listener;
        this.type = type;
    }

    /** The path under the platform host, e.g. "api/v1/accounts/1.json". */
    protected abstract String getPath();

    public String getUrl() {
        // Paths have no leading slash, so the base URL is expected to end with one.
        return ServerUtil.getHostBaseUrl(false) + getPath();
    }

    public void loadBean() {
        listener.onTaskStart();
        // The URL is built on the calling thread, so getPath runs there and not in the background.
        final String url = getUrl();
        executor.execute(() -> {
            try {
                // Network errors and parse errors both end up in handleException on the main
                // thread.
                final T result = SerializationUtils.fromJson(ConnectionManager.doGet(url, null), type);
                mainHandler.post(() -> listener.onTaskComplete(result));
            } catch (final Exception e) {
                mainHandler.post(() -> listener.handleException(e));
            }
        });
    }
}
