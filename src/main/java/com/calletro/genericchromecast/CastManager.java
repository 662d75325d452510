/*
 * Connects the app to the Cast framework. It keeps the shared CastContext, shows or hides a route
 * button according to the cast state, builds MediaInfo from a map of video fields, and loads that
 * media on the connected receiver. Settings arrive two ways: setPluginConfig supplies string
 * settings such as the receiver app id and the poster, while the map passed to init goes to the
 * session listener. Listeners are attached in resume and detached in pause through lifecycle
 * observation, so events arrive only while the owner is resumed. The no-argument constructor
 * leaves every field null, so init must run before any other method.
 */
package com.calletro.genericchromecast;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.R;
import androidx.appcompat.view.ContextThemeWrapper;
import android.util.Log;
import android.view.View;

import com.calletro.player.CastPlayer;
import com.calletro.plugin_manager.cast.CastPlugin;
import com.calletro.util.OSUtil;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.Session;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;

import java.util.Map;

/**
 * Acts as lifecycle observer, cast plugin and cast-state listener at once, so the same instance is
 * registered with both the Lifecycle and the CastContext.
 */
public class CastManager implements LifecycleObserver, CastPlugin, CastStateListener {
    private static final String TAG = CastManager.class.getName();

    private Context context;
    private CastContext castContext;
    private SessionManagerListener<CastSession> sessionManagerListener;
    private MediaRouteButton mediaRouteButton;
    /**
     * Read only through getConfigValue; while it is null, every setting lookup yields null.
     */
    public Map<String, String> pluginConfig;

    public CastManager() {
    }

    /**
     * Passes a null config to the session listener, so isPlayer is false and starting a session
     * never casts automatically.
     */
    public CastManager(Context context, Lifecycle lifecycle) throws Exception {
        this.context = context;
        castContext = CastContext.getSharedInstance(context.getApplicationContext());
        sessionManagerListener = new SessionListener(context, null);
        lifecycle.addObserver(this);
    }

    /**
     * Both values are cast to String, so a missing key stores a null title or subtitle, and a
     * non-string value throws ClassCastException.
     */
    private MediaMetadata buildMetadata(Map<String, Object> obj) {
        MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_GENERIC);

        String description = (String) obj.get("description");
        String title = (String) obj.get("title");
        movieMetadata.putString(MediaMetadata.KEY_TITLE, title);
        movieMetadata.putString(MediaMetadata.KEY_SUBTITLE, description);

        // An image is added only when a "chromecast_poster" entry is configured.
        String imgUrl = getConfigValue("chromecast_poster");
        if (ChromecastUtil.isNotEmpty(imgUrl)) {
            movieMetadata.addImage(new WebImage(Uri.parse(imgUrl)));
        }
        return movieMetadata;
    }

    /**
     * Returns null when no config is set or the key is absent; a key mapped to null also gives
     * null.
     */
    private String getConfigValue(String key) {
        if (pluginConfig != null && pluginConfig.containsKey(key)) {
            return pluginConfig.get(key);
        }
        return null;
    }

    private void startExpandedControlsActivity() {
        Intent intent = new Intent(context, ExpandedControlsActivity.class);
        context.startActivity(intent);
    }

    /**
     * Does nothing until initCastButton has stored a button; any state other than
     * NO_DEVICES_AVAILABLE makes it visible.
     */
    private void updateButtonVisibility(int castState) {
        if (mediaRouteButton == null) return;
        mediaRouteButton.setVisibility(castState == CastState.NO_DEVICES_AVAILABLE ? View.GONE : View.VISIBLE);
    }

    /**
     * The casts unbox, so "videoDuration" must hold an Integer and "isLive" a Boolean; a missing
     * value throws NullPointerException. For example, isLive true selects STREAM_TYPE_LIVE, and
     * false selects STREAM_TYPE_BUFFERED.
     */
    private MediaInfo buildMediaInfo(Map<String, Object> obj) {
        int duration = (int) obj.get("videoDuration");
        boolean isLive = (boolean) obj.get("isLive");
        String url = (String) obj.get("ContentVideoURL");

        int streamType = isLive ? MediaInfo.STREAM_TYPE_LIVE : MediaInfo.STREAM_TYPE_BUFFERED;


        // The ternary returns before buildMetadata runs, so an empty URL never reads the poster
        // setting; the content type is always video/mp4.
        return ChromecastUtil.isEmpty(url) ? null : new MediaInfo.Builder(url)
                .setStreamType(streamType)
                .setContentType("video/mp4")
                .setMetadata(buildMetadata(obj))
                .setStreamDuration(duration)
                .build();
    }

    public int getMiniControllerFragment() {
        return OSUtil.getResourceId("castMiniController");
    }

    @Override
    public String getReceiverAppId() {
        // Yields the app id only when it is configured and non-empty and Play Services is
        // available; otherwise it yields null, which CastOptionsProvider passes on as the receiver
        // id.
        String appId = getConfigValue("chromecast_app_id");
        return (ChromecastUtil.isNotEmpty(appId) && ChromecastUtil.isPlayServicesAvailable()) ? appId : null;
    }


    @Override
    public void init(Context context, Lifecycle lifecycle, Map<String, Object> config) {
        this.context = context;
        castContext = CastContext.getSharedInstance(context.getApplicationContext());
        sessionManagerListener = new SessionListener(context, config);
        lifecycle.addObserver(this);
    }

    @Override
    public void initCastButton(MediaRouteButton button, Integer color) {
        this.mediaRouteButton = button;
        if (color != null && color != 0) {
            // This local castContext shadows the field only inside the if block, so the
            // getCastState call below still reads the field.
            Context castContext = new ContextThemeWrapper(context, R.style.Theme_MediaRouter);
            TypedArray attrs = castContext.obtainStyledAttributes(null, R.styleable.MediaRouteButton, R.attr.mediaRouteButtonStyle, 0);
            Drawable drawable = attrs.getDrawable(R.styleable.MediaRouteButton_externalRouteEnabledDrawable);
            // The TypedArray is recycled as soon as the drawable has been read and must not be
            // used after this line.
            attrs.recycle();
            DrawableCompat.setTint(drawable, color);

            mediaRouteButton.setRemoteIndicatorDrawable(drawable);
        }
        CastButtonFactory.setUpMediaRouteButton(context, this.mediaRouteButton);
        // The listener reports only changes, so the button is set from the current state at setup
        // time.
        updateButtonVisibility(castContext.getCastState());
    }

    @Override
    public void onCastStateChanged(int newState) {
        updateButtonVisibility(newState);
    }

    //---------------CAST LIFE CYCLE SYNC--------------
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    void pause() {
        // Removes the same two listener instances that resume adds; the two methods must stay
        // symmetric or duplicate callbacks build up.
        castContext.removeCastStateListener(this);
        castContext.getSessionManager().removeSessionManagerListener(sessionManagerListener, CastSession.class);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    void resume() {
        castContext.addCastStateListener(this);
        castContext.getSessionManager().addSessionManagerListener(sessionManagerListener, CastSession.class);
    }

    @Override
    public void setPluginConfig(Map<String, String> pluginConfig) {
        this.pluginConfig = pluginConfig;
    }

    @Override
    public boolean shouldPlayWithCast() {
        CastSession castSession = castContext.getSessionManager().getCurrentCastSession();
        // True only when a current session exists and is connected; a session that is still
        // connecting counts as false.
        return castSession != null && castSession.isConnected();
    }

    @Override
    public void startCasting(Map<String, Object> obj) {
        // Assumes a current session exists; callers check shouldPlayWithCast first, as
        // handleSessionStarted does.
        RemoteMediaClient remoteMediaClient = castContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient();
        // One-shot listener, registered only when new media is loaded: the first status update
        // opens the expanded controls, then the listener removes itself so later updates do not
        // open them again.
        final RemoteMediaClient.Listener statusListener = new RemoteMediaClient.Listener() {

            @Override
            public void onStatusUpdated() {
                startExpandedControlsActivity();
                remoteMediaClient.removeListener(this);
            }

            @Override public void onMetadataUpdated() {}

            @Override public void onQueueStatusUpdated() { }

            @Override public void onPreloadStatusUpdated() { }

            @Override public void onSendingRemoteMediaRequest() {}

            @Override public void onAdBreakStatusUpdated() { }
        };

        MediaQueueItem currentMedia = remoteMediaClient.getCurrentItem();
        // When the receiver already holds the same URL, only the expanded controls open and
        // nothing is reloaded; the match relies on the content id being the URL that
        // buildMediaInfo passes to the builder.
        if (currentMedia != null && currentMedia.getMedia().getContentId().equals(obj.get("ContentVideoURL"))) {
            startExpandedControlsActivity();
        } else {
            MediaInfo mediaInfo = buildMediaInfo(obj);
            if (mediaInfo != null) {
                // The listener is added before load so that the first status update caused by the
                // load is not missed.
                remoteMediaClient.addListener(statusListener);
                // Autoplay is on, and the start position is unboxed from a Long, so an Integer
                // "currentPosition" would throw ClassCastException.
                remoteMediaClient.load(mediaInfo, true, (long) obj.get("currentPosition"));
            } else
                Log.d(TAG, "Skip casting, content URL cannot be empty");
        }
    }

    /**
     * Each on* callback casts Session to CastSession and forwards it to a handle* method; only
     * handleSessionStarted has any behaviour.
     */
    private class SessionListener implements SessionManagerListener {
        boolean isPlayer;
        Map<String, Object> config;
        Context context;

        public SessionListener(Context context, Map<String, Object> config) {
            this.context = context;
            // True only when the config maps "isPlayer" to true; a null config or an absent key
            // gives false.
            this.isPlayer = config != null && config.containsKey("isPlayer") && (boolean) config.get("isPlayer");
            this.config = config;
        }


        @Override
        public void onSessionStarted(Session session, String s) {
            handleSessionStarted((CastSession) session, s);
        }

        public void handleSessionStarted(CastSession castSession, String s) {
            // The same config map is cast, then the player is finished, so context must be a
            // CastPlayer whenever isPlayer is true.
            if (isPlayer && shouldPlayWithCast()) {
                startCasting(config);
                ((CastPlayer) context).finishPlayer();
            }
        }

        /**
         * The remaining handlers are empty hooks that are reached through the on* forwarding
         * below.
         */
        public void handleSessionEnded(CastSession session, int i) { }

        public void handleSessionStarting(CastSession castSession) { }

        public void handleSessionEnding(CastSession castSession) { }

        public void handleSessionResumed(CastSession castSession, boolean b) { }

        public void handleSessionResuming(CastSession castSession, String s) { }

        public void handleSessionStartFailed(CastSession castSession, int i) { }

        public void handleSessionResumeFailed(CastSession castSession, int i) { }

        public void handleSessionSuspended(CastSession castSession, int i) { }

        @Override
        public void onSessionEnded(Session session, int i) {
            handleSessionEnded((CastSession) session, i);
        }

        @Override
        public void onSessionEnding(Session session) {
            handleSessionEnding((CastSession) session);
        }

        @Override
        public void onSessionResumeFailed(Session session, int i) {
            handleSessionResumeFailed((CastSession) session, i);
        }

        @Override
        public void onSessionResumed(Session session, boolean b) {
            handleSessionResumed((CastSession) session, b);
        }

        @Override
        public void onSessionResuming(Session session, String s) {
            handleSessionResuming((CastSession) session, s);
        }

        @Override
        public void onSessionStartFailed(Session session, int i) {
            handleSessionStartFailed((CastSession) session, i);
        }


        @Override
        public void onSessionStarting(Session session) {
            handleSessionStarting((CastSession) session);
        }

        @Override
        public void onSessionSuspended(Session session, int i) {
            handleSessionSuspended((CastSession) session, i);
        }
    }
}
