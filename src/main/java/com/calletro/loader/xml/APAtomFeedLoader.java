package com.calletro.loader.xml;

import android.os.AsyncTask;

import com.calletro.app.APDynamicConfiguration;
import com.calletro.atom.model.APAtomError;
import com.calletro.atom.model.APAtomFeed;
import com.calletro.jspipes.JSManager;
import com.calletro.loader.json.APCategoryLoader;
import com.calletro.model.APCategory;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.exception.APException;
import com.calletro.util.server.HttpTask;

import java.net.SocketException;

/**
 * Loads the XML Feed and  Atom Beans out of it
 * A feed parser populates the Atom Elements
 * and it returns a feed element.
 *
 * The AsyncTask is used to run the process in Background.
 */

public class APAtomFeedLoader {

    HttpTask task;
    APCategoryLoader loader;
    boolean loadFromJS;

    /**
     * Constructs A new Http Feed Loader
     *
     * @param listener   The Async task to be called once the result is fetched
     * @param startPoint The feed url, or a category id whose link url is loaded
     * @param loadFromJS indicates that a pluginLocal JS should be used to load the data
     */
    public APAtomFeedLoader(AsyncTaskListener listener, String startPoint, boolean loadFromJS) {
        this.loadFromJS = loadFromJS;
        this.asyncTaskListener = listener;
        url = startPoint;
        this.initializeAtomFeedLoader();
    }

    /**
     * Constructs A new Http Feed Loader
     *
     * @param listener   The Async task to be called once the result is fetched
     * @param startPoint The feed url, or a category id whose link url is loaded
     */
    public APAtomFeedLoader(AsyncTaskListener listener, String startPoint) {
        this.asyncTaskListener = listener;
        url = startPoint;
        this.loadFromJS = AppData.isZappPipesEnabled();
        this.initializeAtomFeedLoader();
    }

    private void initializeAtomFeedLoader() {

        // A numeric start point is treated as a category id, whose link url is fetched first;
        // anything else is used as the feed url.
        if (isValidId(url)) {

            // Errors from the category load are passed on to the listener.
            loader = new APCategoryLoader(new AsyncTaskListener() {
                @Override
                public void onTaskStart() {

                }

                @Override
                public void onTaskComplete(Object result) {
                    onCategoryLoaded((APCategory) result);
                }

                @Override
                public void handleException(Exception e) {
                    asyncTaskListener.handleException(e);
                }

                public void onCategoryLoaded(APCategory category) {
                    // The feed request starts as soon as the category arrives, and url is replaced
                    // so a later retry or feed id uses the link url, not the id.
                    task = new HttpTask(category.getLink_url(), new FeedResponseListener());
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    url = category.getLink_url();
                }
            }, url, AppData.getAPAccount().getId(), AppData.getBroadcaster().getBroadcaster_id());
        } else {
            task = new HttpTask(url, new FeedResponseListener());
        }
    }

    /**
     * Any string Integer.valueOf accepts counts, such as "42" or "-7"; values beyond int range or
     * with decimals do not.
     */
    private boolean isValidId(String id) {
        boolean result = false;

        try {
            // The parsed value itself is unused; only whether parsing succeeds matters.
            int intValue = Integer.valueOf(id);
            result = true;
        } catch (Exception e) {

        }

        return result;
    }

    /**
     * Loads the url
     */
    public void loadBean() {
        // In JS mode url is passed as given, which may still be a category id when the category
        // has not been loaded.
        if (loadFromJS) {
            JSManager.getInstance().get(url, new JSManager.JSManagerCallback() {
                @Override
                public void onResult(Object result) {
                    asyncTaskListener.onTaskComplete(result);
                }

                @Override
                public void onError(APAtomError error) {
                    asyncTaskListener.handleException(new APException.APConnectionException(error.getCode()));
                }
            });
        } else {
            if (task != null) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                // task is null only when the start point was a category id and the category has
                // not loaded yet.
                loader.loadBean();
            }
        }
    }

    /**
     * Always builds a direct feed request from url, even if it still holds a category id; stops
     * silently after five retries.
     */
    public void retry() {
        if (retryCounter > 0) {
            retryCounter -= 1;
            task = new HttpTask(url, new FeedResponseListener());
            this.loadBean();
        }
    }

    AsyncTaskListener asyncTaskListener;
    int retryCounter = 5;
    String url;

    /**
     * Receives the Http response, parses it into a feed and passes it on to the listener.
     * Socket errors trigger a retry.
     */
    private class FeedResponseListener implements AsyncTaskListener {

        @Override
        public void onTaskStart() {

        }

        /**
         * POST on UI thread
         *
         * @param result The Http stream data
         */
        @Override
        public void onTaskComplete(Object result) {
            handleFeedResponse((String) result);
        }

        public void handleFeedResponse(String response) {
            APAtomFeed feed = APDynamicConfiguration.getInstance().getFeedParser().parseFeed(response);
            // The feed id is the url used at delivery time, the category link url when one was
            // loaded.
            feed.setId(url);
            asyncTaskListener.onTaskComplete(feed);
        }

        @Override
        public void handleException(Exception e) {
            // Only socket errors wrapped as the cause trigger a retry while retries remain; others
            // go straight to the listener.
            if (e.getCause() instanceof SocketException && retryCounter > 0) {
                retry();
            } else {
                asyncTaskListener.handleException(e);
            }
        }
    }
}
