package com.calletro.app;

import com.calletro.activities.base.interfaces.APBaseActivityI;
import com.calletro.atom.parser.AtomFeedParser;
import com.calletro.atom.parser.DefaultAtomFeedParser;
import com.calletro.player.controller.MidrollView;
import com.calletro.util.UrlScheme.DefaultUrlSchemePolicy;
import com.calletro.util.UrlScheme.UrlSchemePolicyI;
import com.calletro.util.ui.APVideoViewWrapper;

/** The parts an app plugs into the shared code at run time: its URL scheme policy, feed parser and current player. */
public class APDynamicConfiguration {
    private static final APDynamicConfiguration instance = new APDynamicConfiguration();
    private static UrlSchemePolicyI urlSchemePolicy = new DefaultUrlSchemePolicy();
    private static PlayerConfiguration playerConfiguration;
    private static CustomActivityLifeCycleListener customActivityLifeCycleListener;
    private static Object programReminderDialogConfiguration;
    private static Object epgRemainderIntentHandler;

    /** Told when the app's base activities restart, start and stop. */
    public interface CustomActivityLifeCycleListener {
        void onActivityRestarted(APBaseActivityI activity);

        void onActivityStarted(APBaseActivityI activity);

        void onActivityStopped(APBaseActivityI activity);
    }

    public static CustomActivityLifeCycleListener getCustomActivityLifeCycleListener() {
        return customActivityLifeCycleListener;
    }

    public static void setCustomActivityLifeCycleListener(CustomActivityLifeCycleListener listener) {
        customActivityLifeCycleListener = listener;
    }

    /** The player on screen, as the shared code sees it. */
    public interface APPlayer {
        long getDuration();

        long getCurrentPosition();

        APVideoViewWrapper getVideoViewWrapper();

        APMediaController getAPMediaController();
    }

    public interface APMediaController {
        MidrollView getMidrollImageView();
    }

    /** The current player and who is told when it resumes. */
    public static class PlayerConfiguration {
        private final APPlayer player;
        private APVideoViewWrapper.OnResumeListener onResumeListener;

        public PlayerConfiguration(APPlayer player) {
            this.player = player;
        }

        public APPlayer getPlayer() {
            return player;
        }

        public APVideoViewWrapper.OnResumeListener getOnResumeListener() {
            return onResumeListener;
        }

        public void setOnResumeListener(APVideoViewWrapper.OnResumeListener listener) {
            onResumeListener = listener;
        }
    }

    public static APDynamicConfiguration getInstance() {
        return instance;
    }

    public AtomFeedParser getFeedParser() {
        return DefaultAtomFeedParser.getInstance();
    }

    public static UrlSchemePolicyI getUrlSchemePolicy() {
        return urlSchemePolicy;
    }

    public static void setUrlSchemePolicy(UrlSchemePolicyI policy) {
        urlSchemePolicy = policy;
    }

    public static PlayerConfiguration getPlayerConfiguration() {
        return playerConfiguration;
    }

    public static void setPlayerConfiguration(PlayerConfiguration configuration) {
        playerConfiguration = configuration;
    }

    /** The app's look of the EPG reminder dialog. */
    public static void setProgramReminderDialogConfiguration(Object configuration) {
        programReminderDialogConfiguration = configuration;
    }

    /** What the app does when an EPG reminder fires. */
    public static void setEpgRemainderIntentHandler(Object handler) {
        epgRemainderIntentHandler = handler;
    }
}
