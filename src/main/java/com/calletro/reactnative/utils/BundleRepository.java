package com.calletro.reactnative.utils;

import android.content.Context;

import com.calletro.plugin_manager.Plugin;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.util.APLogger;
import com.calletro.util.CryptoUtil;
import com.calletro.util.server.ConnectionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Local copies of the React Native plugins' bundles, fetched at start, one file per bundle URL. */
public class BundleRepository {
    private final File dir;

    public BundleRepository(Context context) {
        dir = new File(context.getFilesDir(), "react_native_bundles");
    }

    public void fetchAllReactNativeBundles() {
        for (final Plugin plugin : PluginManager.getInstance().getAllPlugins()) {
            if (!plugin.isRNPlugin || plugin.reactBundleUrl == null) continue;
            new Thread(() -> fetch(plugin.reactBundleUrl)).start();
        }
    }

    /** The local copy of the bundle at the URL, or null when there is none. */
    public String getLocalBundlePath(String bundleUrl) {
        if (bundleUrl == null) return null;
        File file = fileFor(bundleUrl);
        return file.isFile() ? file.getAbsolutePath() : null;
    }

    private File fileFor(String bundleUrl) {
        return new File(dir, CryptoUtil.md5(bundleUrl) + ".bundle");
    }

    /** Fetches the bundle into its local copy; the copy's path, or null when it can't be fetched. */
    public String fetch(String bundleUrl) {
        try {
            String bundle = ConnectionManager.doGet(bundleUrl, null);
            dir.mkdirs();
            File tmp = File.createTempFile(CryptoUtil.md5(bundleUrl), ".tmp", dir);
            try (FileOutputStream out = new FileOutputStream(tmp)) {
                out.write(bundle.getBytes(StandardCharsets.UTF_8));
            }
            if (!tmp.renameTo(fileFor(bundleUrl))) {
                tmp.delete();
                throw new IOException("can't replace the local copy");
            }
            return fileFor(bundleUrl).getAbsolutePath();
        } catch (Exception e) {
            APLogger.error("BundleRepository", "can't fetch " + bundleUrl, e);
            return null;
        }
    }
}
