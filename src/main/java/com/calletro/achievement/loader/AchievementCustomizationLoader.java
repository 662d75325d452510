/*
 * Builds the query URL for a timeline's customization from a template when constructed, and parses
 * the JSON response into an APAchievementCustomization with Gson. getQueryUrl returns the URL.
 * Both the parsed result and any error go to the listener given to the constructor.
 */
package com.calletro.achievement.loader;

import com.calletro.achievement.model.APAchievementCustomization;
import com.calletro.loader.APJsonLoader;
import com.calletro.stars.commons.utils.StarsServerUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.google.gson.Gson;

public class AchievementCustomizationLoader extends APJsonLoader {
    private String queryUrl;
    private static final String URL = "{{prefix_url}}/timelines/{{timeline_id}}/timeline_customizations.json?preview={{isPreview}}";
    private AsyncTaskListener<APAchievementCustomization> listener;

    public AchievementCustomizationLoader(String timelineId, AsyncTaskListener<APAchievementCustomization> listener, boolean isPreview) {
        super();
        this.listener = listener;
        // Placeholders are filled one after another. For example, timelineId "42" with isPreview
        // false gives the server prefix followed by
        // /timelines/42/timeline_customizations.json?preview=false.
        queryUrl = URL.replace("{{prefix_url}}", StarsServerUtil.getServerPrefix());
        queryUrl = queryUrl.replace("{{timeline_id}}", timelineId);
        queryUrl = queryUrl.replace("{{isPreview}}", String.valueOf(isPreview));
    }

    @Override
    public String getQueryUrl() {
        return queryUrl;
    }

    @Override
    public void handleResponse(String response) {
        Gson gson = new Gson();
        // The listener gets whatever Gson produces for this response text.
        APAchievementCustomization customization = gson.fromJson(response, APAchievementCustomization.class);
        listener.onTaskComplete(customization);

    }

    @Override
    public void handleError(Exception exception) {
        listener.handleException(exception);
    }
}
