/*
 * Fetches the achievements list over HTTP and hands it to the caller's listener. The constructor
 * picks the URL from the account extension stored under "achievements_json", and if that is empty,
 * from the extension whose key is held in the property "achievements_extension". doQuery starts an
 * HttpTask that reports back to this object. This object forwards task start and errors unchanged.
 * On success it stores the raw response, parses it into an AchievementsWrapper and passes the
 * contained list on.
 */
package com.calletro.util.achievements.loader;

import android.util.Log;

import com.calletro.util.AppData;
import com.calletro.util.StringUtil;
import com.calletro.util.achievements.Achievement;
import com.calletro.util.achievements.AchievementsWrapper;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.util.server.HttpTask;

import java.util.List;

public class APAchievementsLoader implements AsyncTaskListener<String> {
    public static final String ACHIEVEMENTS_JSON = "achievements_json";

    public static final String ACHIEVEMENTS_EXTENSION = "achievements_extension";
    private AsyncTaskListener<List<Achievement>> listener;
    private String queryUrl;

    public APAchievementsLoader(AsyncTaskListener<List<Achievement>> listener) {
        this.listener = listener;
        queryUrl = (String) AppData.getAPExtension(ACHIEVEMENTS_JSON);
        if (StringUtil.isEmpty(queryUrl)) {
            // Two-step lookup: the property gives the name of the extension key, and that key
            // gives the URL.
            queryUrl = (String) AppData.getAPExtension(AppData.getProperty(ACHIEVEMENTS_EXTENSION));
        }
        Log.d("APAchievementsLoader", "queryUrl = " + queryUrl);
    }

    public void doQuery() {
        // Each call builds a new task with this loader as its callback, so a loader can be queried
        // more than once.
        HttpTask hp = new HttpTask(queryUrl, this);
        hp.execute();
    }

    @Override
    public void handleException(Exception e) {
        listener.handleException(e);
    }

    @Override
    public void onTaskComplete(String result) {
        // The raw text is stored under the same key used for the URL lookup, and it is stored
        // before parsing, so even a response that fails to parse is kept.
        AppData.setProperty(ACHIEVEMENTS_JSON, result);
        // A response that parses to null is reported to the listener as an exception.
        AchievementsWrapper wraper = SerializationUtils.fromJson(result, AchievementsWrapper.class);
        if (wraper == null) {
            listener.handleException(new Exception("Achievements response is empty"));
            return;
        }
        List<Achievement> achievements = wraper.getAchievements();
        listener.onTaskComplete(achievements);
        Log.d("APAchievmentsLoader", "result = " + result);
    }

    @Override
    public void onTaskStart() {
        listener.onTaskStart();
    }

}
