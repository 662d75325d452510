/*
 * Downloads one URL into a folder on a new thread, naming the file after the id plus the extension
 * of the URL's last segment. onTaskStart runs on the caller's thread. The file path or the error
 * is posted back to the UI thread through the activity.
 */
package com.calletro.util;

import android.app.Activity;

import com.calletro.util.asynctask.AsyncTaskListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/** Downloads a URL to a folder (file named after the id) in the background; answers the file's path on the UI thread. */
public class FileDownloader {
    private final Activity activity;
    private final String id;
    private final String destinationPath;
    private final AsyncTaskListener<String> listener;

    public FileDownloader(Activity activity, String url, String id, String destinationPath, AsyncTaskListener<String> listener) {
        this.activity = activity;
        this.id = id;
        this.destinationPath = destinationPath;
        this.listener = listener;
    }

    /**
     * The URL given here is the one downloaded.
     */
    public void execute(final String url) {
        listener.onTaskStart();
        new Thread(() -> {
            try {
                File folder = new File(destinationPath);
                folder.mkdirs();
                String name = url.substring(url.lastIndexOf('/') + 1);
                // For ".../a/pic.png" with id "42" the file is 42.png; a last segment with no dot
                // gives 42.jpg.
                File file = new File(folder, id + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg"));
                // A file already present under that name is overwritten.
                try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                }
                activity.runOnUiThread(() -> listener.onTaskComplete(file.getAbsolutePath()));
            } catch (final Exception e) {
                activity.runOnUiThread(() -> listener.handleException(e));
            }
        }).start();
    }
}
