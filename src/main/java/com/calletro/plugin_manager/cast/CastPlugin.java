/*
 * Declares what a cast plugin provides: setup with a context, lifecycle and extensions map,
 * starting a cast from extensions, taking configuration, wiring a media route button, and
 * reporting whether to play through cast and which receiver app id to use.
 */
package com.calletro.plugin_manager.cast;

import androidx.lifecycle.Lifecycle;
import android.content.Context;
import androidx.mediarouter.app.MediaRouteButton;

import java.util.Map;

public interface CastPlugin {

    String CONTENT_VIDEO_URL = "ContentVideoURL";
    String TITLE = "title";
    String IS_LIVE = "isLive";
    String DESCRIPTION = "description";
    String VIDEO_DURATION = "videoDuration";
    String CURRENT_POSITION = "currentPosition";
    String IS_PLAYER = "isPlayer";
    String CHROMECAST_APP_ID = "chromecast_app_id";
    String CAST_CMS_IMAGE_KEY = "chromecast_poster";

    void init(Context context, Lifecycle lifecycle, Map<String, Object> extensions);

    void startCasting(Map<String, Object> extensions);

    void setPluginConfig(Map<String, String> configuration);

    void initCastButton(MediaRouteButton castButton, Integer color);

    boolean shouldPlayWithCast();

    String  getReceiverAppId();
}
