/*
 * Stores feed state in the private SharedPreferences file "feed_persistent", fetched again on
 * every call through the application context. Answers are keyed "answer_<episode>_<entry>" so the
 * two delete methods can select them by prefix. Welcome-back flags are keyed per episode, and the
 * two welcome-message flags are global. Writes use apply, so the in-memory value changes at once
 * and the disk write happens later.
 */
package com.calletro.stars.commons.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.calletro.app.CustomApplication;

/** What the feed remembers between runs: answered inline questions per episode, welcome message state. */
public class FeedPersistentUtil {
    private static final String ANSWER = "answer_";
    private static final String WELCOME_BACK = "welcome_back_";

    private static SharedPreferences prefs() {
        return CustomApplication.getAppContext().getSharedPreferences("feed_persistent", Context.MODE_PRIVATE);
    }

    /** The id of the answer given to an entry's question in an episode, or null. */
    public static String getAnswerQuestionAnswered(String episodeId, String entryId) {
        // For example, episode "e1" and entry "7" read the key "answer_e1_7"; null when nothing
        // was stored for that pair.
        return prefs().getString(ANSWER + episodeId + "_" + entryId, null);
    }

    public static void setInlineQuestionAnswered(String episodeId, String entryId, String answerId) {
        prefs().edit().putString(ANSWER + episodeId + "_" + entryId, answerId).apply();
    }

    public static boolean isWelcomeMessageActive() {
        return prefs().getBoolean("welcome_message_active", false);
    }

    public static void setWelcomeMessageActive(boolean active) {
        prefs().edit().putBoolean("welcome_message_active", active).apply();
    }

    public static boolean isShowWelcomeMessage() {
        // Defaults to true, so the welcome message shows until false is stored.
        return prefs().getBoolean("show_welcome_message", true);
    }

    public static void setShowWelcomeMessage(boolean show) {
        prefs().edit().putBoolean("show_welcome_message", show).apply();
    }

    public static boolean isWelcomeBackShowed(String episodeId) {
        return prefs().getBoolean(WELCOME_BACK + episodeId, false);
    }

    public static void setWelcomeBackShowed(String episodeId) {
        prefs().edit().putBoolean(WELCOME_BACK + episodeId, true).apply();
    }

    /** Drops the answers of every episode but this one. */
    public static void deleteUnnecessaryEpisodeData(String episodeId) {
        SharedPreferences.Editor editor = prefs().edit();
        // Removals go onto one editor that is applied once. Welcome-back keys are never touched
        // because they lack the answer_ prefix. Episode "12" answers are dropped when keeping
        // episode "1", because "answer_12_" does not start with "answer_1_".
        for (String key : prefs().getAll().keySet()) {
            if (key.startsWith(ANSWER) && !key.startsWith(ANSWER + episodeId + "_")) editor.remove(key);
        }
        editor.apply();
    }

    /** Drops this episode's answers. */
    public static void deleteEpisodeData(String episodeId) {
        SharedPreferences.Editor editor = prefs().edit();
        // With episode "1", "answer_1_5" is removed but "answer_12_5" is kept, because the match
        // includes the trailing underscore.
        for (String key : prefs().getAll().keySet()) {
            if (key.startsWith(ANSWER + episodeId + "_")) editor.remove(key);
        }
        editor.apply();
    }
}
