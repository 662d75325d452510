package com.calletro.loader.string;

import android.os.AsyncTask;
import android.util.Log;

import com.calletro.util.asynctask.AsyncTaskListener;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Resolves a preroll url. When the url serves an html page, the target of a
 * script based window.location redirect is returned instead.
 * <p/>
 * The AsyncTask is used to run the process in Background.
 */

public class APPrerollUrlLoader {

    /**
     * The listener receives exactly one result per run, which may be null when nothing could be
     * resolved.
     */
    public APPrerollUrlLoader(AsyncTaskListener<String> listener, String... urls) {
        this.asyncTaskListener = listener;
        asyncTask = new RedirectResolverTask();
        this.urls = urls;
    }

    /**
     * Loads the url
     */
    public void loadUrls() {
        // Executing the same task instance a second time throws, so call this once per task; retry
        // builds a new one.
        asyncTask.execute(this.urls);
    }

    /**
     * A fresh task is built because an AsyncTask instance can only be executed once. The exception
     * is not inspected; after five retries the call does nothing.
     */
    public void retry(Exception e) {
        if (retryCounter > 0) {
            retryCounter -= 1;
            asyncTask = new RedirectResolverTask();
            loadUrls();
        }
    }

    private AsyncTaskListener<String> asyncTaskListener;
    private RedirectResolverTask asyncTask;
    int retryCounter = 5;

    private String[] urls;

    /**
     * This Async task runs in a background thread,
     * the onTaskComplete is called from the Main UI thread on Results or Error.
     */
    private class RedirectResolverTask extends AsyncTask<String, Void, String> {

        /**
         * Resolves the url in the background.
         *
         * @param params The urls, only the first one is resolved
         */
        @Override
        protected String doInBackground(String... params) {
            return resolveUrl(params);
        }

        /**
         * POST on UI thread
         *
         * @param resolvedUrl The resolved Url
         */
        @Override
        protected void onPostExecute(String resolvedUrl) {
            deliverResult(resolvedUrl);
        }


        /**
         * Resolves the first url of the list
         *
         * @param url The urls
         * @return The resolved url, or null if it could not be resolved
         */
        protected String resolveUrl(String... url) {
            // Only the first url is used; the rest are ignored, and an empty array throws here in
            // the background thread.
            return resolveRedirect(url[0]);
        }

        /**
         * Delivers the final result.
         *
         * @param resolvedUrl The resolved Url
         */
        protected void deliverResult(String resolvedUrl) {
            asyncTaskListener.onTaskComplete(resolvedUrl);
        }

        /**
         * Check if there is a redirect
         * @param link The url to check
         * @return The redirect target, the link itself if it is not an html page, or null
         */
        private String resolveRedirect(String link) {
            String ret = null;
            HttpURLConnection urlConnection = null;

            try {
                URL url = new URL(link);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");

                String contentType = urlConnection.getHeaderField("Content-Type");

                // In case we have a html page
                if (contentType != null && contentType.startsWith("text/html")) {
                    String html = readContent(url, urlConnection);

                    // Lines are joined without separators, so the greedy groups span the whole
                    // page and the last matching quoted http value before a ";" wins.
                    String preRegex = "<script.*>.*window\\.location.*=.*\"(http.*)\";";
                    Matcher preMatcher = Pattern.compile(preRegex).matcher(html);

                    if (preMatcher.find()) {
                        ret = preMatcher.group(1);
                    }
                } else {
                    ret = link;
                }


            } catch (Exception e) {
                // Any failure ends with a null result rather than an exception reaching the
                // listener.
                Log.e(this.getClass().getSimpleName(), e.getMessage());
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }

            return ret;
        }

        /**
         * Reads the html content
         *
         * @param url The requested url
         * @param urlConnection The open connection
         * @return The content, without line breaks
         */
        private String readContent(URL url, HttpURLConnection urlConnection) {
            String inputLine = "";
            String html = "";
            BufferedReader in = null;

            try {
                in = new BufferedReader(
                        new InputStreamReader(urlConnection.getInputStream()));

                // readLine drops line breaks, so the page becomes one line for the regex; a read
                // failure returns what was read so far.
                while ((inputLine = in.readLine()) != null)
                    html += inputLine;

                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                }
            }

            return html;
        }
    }
}
