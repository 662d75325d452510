/*
 * Downloads images for one or more ImageHolder objects on a shared pool of four threads and stores
 * each decoded drawable in a process-wide LRU cache keyed by URL. Holders never keep the image
 * themselves; getDrawable looks the URL up in that cache, so a drawable can vanish when the cache
 * evicts it. Results reach the main thread through a Handler. An APImageListener first hears
 * onRequestSent for each holder, then the listener gets onTaskComplete with the whole array, or
 * handleException with the first failure. ImageHolder also carries a title, an id and string
 * extensions, in which other Serializable models are stored as JSON plus a class name.
 */
package com.calletro.loader.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.calletro.app.CustomApplication;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.serialization.SerializationUtils;

import java.io.InputStream;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Downloads the images of a set of holders in the background and answers on the main thread. */
public class ImageLoader {
    /**
     * At most four downloads run at once across all loaders; further tasks wait in the queue.
     */
    private static final ExecutorService executor = Executors.newFixedThreadPool(4);
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    // the latest images, up to an eighth of the app's memory
    private static final LruCache<String, Drawable> cache = new LruCache<String, Drawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String url, Drawable drawable) {
            // Counts the bitmap's pixel bytes, e.g. 1000x500 in ARGB_8888 is 2,000,000 bytes. The
            // cast assumes every cached drawable is a BitmapDrawable, which download always
            // returns.
            return ((BitmapDrawable) drawable).getBitmap().getByteCount();
        }
    };

    private final ImageHolder[] holders;
    /**
     * Raw type, so this field can hold either an APImageListener or an
     * AsyncTaskListener<ImageHolder[]>.
     */
    private final AsyncTaskListener listener;

    public ImageLoader(ImageHolder holder, APImageListener listener) {
        this(listener, new ImageHolder[]{holder});
    }

    public ImageLoader(APImageListener listener, ImageHolder[] holders) {
        this.holders = holders;
        this.listener = listener;
    }

    /**
     * With this constructor onRequestSent is never called, because the listener is not an
     * APImageListener; only onTaskComplete or handleException arrive.
     */
    public ImageLoader(AsyncTaskListener<ImageHolder[]> listener, ImageHolder holder) {
        this.holders = new ImageHolder[]{holder};
        this.listener = listener;
    }

    /**
     * Affects every holder at once: getDrawable returns null for all of them until their images
     * are loaded again.
     */
    public static void clearCache() {
        cache.evictAll();
    }

    public void loadImages() {
        // A width and height of 0 skip the scaling step in download.
        loadScaledImages(0, 0);
    }

    /** Loads every holder's image, scaled down to at most width x height when both are given. */
    public void loadScaledImages(final int width, final int height) {
        // onTaskStart runs on the caller's thread, before the background work begins.
        listener.onTaskStart();
        executor.execute(() -> {
            try {
                Exception failure = null;
                for (final ImageHolder holder : holders) {
                    // Null holders and holders with an empty URL are skipped, with no error and no
                    // per-holder callback.
                    if (holder == null || StringUtil.isEmpty(holder.getUrl())) continue;
                    try {
                        cache.put(holder.getUrl(), download(holder.getUrl(), width, height));
                    } catch (Exception e) {
                        // Only the first failure is kept, and the loop goes on so the remaining
                        // holders still load.
                        if (failure == null) failure = e;
                        continue;
                    }
                    // Posted right after the cache put, so the callback can read the image through
                    // getDrawable unless it was evicted in between.
                    if (listener instanceof APImageListener) mainHandler.post(() -> ((APImageListener) listener).onRequestSent(holder));
                }
                // Any failure suppresses onTaskComplete even when other holders loaded;
                // handleException gets the first error instead.
                if (failure != null) throw failure;
                // The cast to Object selects the single-argument overload, which APImageListener's
                // default forwards to the ImageHolder[] version.
                mainHandler.post(() -> listener.onTaskComplete((Object) holders));
            } catch (final Exception e) {
                mainHandler.post(() -> listener.handleException(e));
            }
        });
    }

    private static Drawable download(String url, int width, int height) throws Exception {
        // A plain GET with default connection settings; any I/O error propagates to the per-holder
        // catch in loadScaledImages.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream returns null for a body that is not an image; throwing here sends that
            // case down the failure path instead of putting null into the cache, which LruCache
            // rejects.
            if (bitmap == null) throw new Exception("not an image: " + url);
            if (width > 0 && height > 0 && (bitmap.getWidth() > width || bitmap.getHeight() > height)) {
                // The smaller ratio keeps the aspect ratio: a 2000x1000 bitmap in a 500x500 box
                // gives scale 0.25 and a 500x250 result. It only ever shrinks, since the branch
                // needs one side larger than the box.
                float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
                // Math.max(1, ...) keeps a very thin image from rounding down to a 0-pixel side,
                // which createScaledBitmap does not accept.
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)), Math.max(1, (int) (bitmap.getHeight() * scale)), true);
            }
            return new BitmapDrawable(CustomApplication.getAppContext().getResources(), bitmap);
        } finally {
            // Runs once the stream is closed, whether decoding succeeded or threw.
            connection.disconnect();
        }
    }

    /** An image to load, with a title, an id and string extensions; the drawable once loaded. Kept as JSON in reminders. */
    public static class ImageHolder implements Serializable {
        /**
         * Appended to a model's key to store its class name, e.g. "prize" and "prize_class".
         */
        private static final String CLASS_SUFFIX = "_class";
        private String url;
        private String title;
        private String imageId;
        private Map<String, String> extensions = new HashMap<>();
        /**
         * Transient, so it is dropped when the holder is serialized, unlike models stored through
         * setSerializable(key, ...), which live in extensions.
         */
        private transient Serializable serializable;

        public ImageHolder(String url) {
            this.url = url;
        }

        public ImageHolder(String title, String imageId, String url) {
            this(url);
            this.title = title;
            this.imageId = imageId;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImageId() {
            return imageId;
        }

        public String getExtension(String key) {
            return extensions.get(key);
        }

        public void setExtension(String key, String value) {
            extensions.put(key, value);
        }

        /** Keeps a model as JSON with its class name, so it survives the holder's own serialization. */
        public void setSerializable(String key, Serializable model, String className) {
            extensions.put(key, SerializationUtils.toJson(model));
            // Both entries are needed: getSerializable(key) returns null when either one is
            // missing.
            extensions.put(key + CLASS_SUFFIX, className);
        }

        /** The model kept under the key, or null. */
        public Serializable getSerializable(String key) {
            String json = extensions.get(key);
            String className = extensions.get(key + CLASS_SUFFIX);
            if (json == null || className == null) return null;
            try {
                // An unknown class name gives null; errors from SerializationUtils.fromJson are
                // not caught here and reach the caller.
                return (Serializable) SerializationUtils.fromJson(json, Class.forName(className));
            } catch (ClassNotFoundException e) {
                return null;
            }
        }

        public Serializable getSerializable() {
            return serializable;
        }

        public void setSerializable(Serializable serializable) {
            this.serializable = serializable;
        }

        public Drawable getDrawable() {
            // Reads the shared cache, so it is null before the load finishes, after eviction, or
            // after clearCache.
            return url == null ? null : cache.get(url);
        }
    }

    /** Listener of an image load; onRequestSent tells of each holder as its image arrives. */
    public interface APImageListener extends AsyncTaskListener<Object> {
        /**
         * ImageLoader posts the holders array as an Object; this default casts it back and
         * forwards it to the typed overload, which does nothing unless overridden.
         */
        default void onTaskComplete(Object result) {
            onTaskComplete((ImageHolder[]) result);
        }

        default void onTaskComplete(ImageHolder[] holders) {
        }

        /**
         * Called on the main thread, once for each holder whose image was downloaded and cached.
         */
        void onRequestSent(ImageHolder holder);
    }
}
