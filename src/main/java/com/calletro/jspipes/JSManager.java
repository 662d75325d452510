package com.calletro.jspipes;

import android.os.Handler;
import android.os.Looper;

import com.calletro.atom.model.APAtomError;
import com.calletro.atom.model.APAtomFeed;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.util.server.ConnectionManager;

/**
 * Data-source pipes: a feed URL answered as JSON (the pipes form of an Atom feed) is read into an APAtomFeed;
 * a server error comes back as an APAtomError with its code.
 */
public class JSManager {
    private static final JSManager instance = new JSManager();

    public interface JSManagerCallback {
        void onResult(Object result);

        void onError(APAtomError error);
    }

    public static JSManager getInstance() {
        return instance;
    }

    public void get(final String url, final JSManagerCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                APAtomFeed feed = SerializationUtils.fromJson(ConnectionManager.doGet(url, null), APAtomFeed.class);
                main.post(() -> callback.onResult(feed));
            } catch (Exception e) {
                APAtomError error = SerializationUtils.fromJson("{\"code\":" + statusOf(e) + ",\"message\":\"\"}", APAtomError.class);
                main.post(() -> callback.onError(error));
            }
        }).start();
    }

    private static int statusOf(Exception e) {
        String message = String.valueOf(e.getMessage());
        return message.startsWith("HTTP ") ? Integer.parseInt(message.split(" ")[1]) : 0;
    }
}
