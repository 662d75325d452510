/*
 * Static entry points for the achievement feature, which send requests to the app's message broker
 * as notifications and read challenge data from stored app properties. Requests travel as maps
 * with string keys, and listeners are placed inside the map or wrapped so that results and errors
 * come back to the caller. Lookups combine two stored properties: a per-achievement mapping to a
 * challenge id, and a JSON list of challenge entities from which the points for a correct trivia
 * answer are read. Per-challenge boolean preferences record whether a challenge's leaderboard was
 * entered.
 */
package com.calletro.achievement.commons;

import android.content.Context;

import com.calletro.msgbroker.APBrokerNotificationTypes;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.siren.components.Entity;
import com.calletro.util.AppData;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.serialization.SerializationUtils;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

public class AchievementCenterInterface {
    public static final String CHALLENGES_LISTENER = "challenges_listener";
    public static final String ACHIEVEMENT_KEY = "achievement_key";
    public static final String ARN = "arn";
    public static final String CHALLENGE_ACTIVE_KEY = "challenge_active";
    public static final String CHALLENGE_COMPLETED_KEY = "challenge_completed";
    public static final String CHALLENGE_REFERENCE = "challenge_reference";
    public static final String CHALLENGE_REFERENCE_TYPE = "challenge_reference_type";
    public static final String CHALLENGE_REFERENCE_IDENTIFIER = "challenge_reference_identifier";
    /**
     * Prefix of the stored property that maps an achievement reference id to a challenge id;
     * getChallengeId appends the reference id, so reference id "abc" is looked up under
     * achievement_ref_id_to_challenge_abc.
     */
    public static final String ACHIEVEMENT_REF_ID_TO_CHALLENGE_KEY = "achievement_ref_id_to_challenge_";

    public enum ChallengeRef {
        ACCOUNT,
        TIMELINE;
    }

    public enum ChallengeRefType {
        ID,
        URL;
    }

    /**
     * Loads a challenge in two broker steps: the first notification (type INIT_ACHIEVEMENT_CENTER) must report
     * back before the load request (type LOAD_CHALLENGE) is sent, and the result or any error reaches
     * the caller's listener. An empty arn fails at once and nothing is sent.
     */
    public static void loadChallenge(final String arn, final boolean challengeActive, final boolean challengeCompleted, final AsyncTaskListener<ChallengeMetaData> listener) {
        // Checked before any broker call, so an empty arn is reported to the listener
        // synchronously and no notification fires.
        if (StringUtil.isEmpty(arn)) {
            listener.handleException(new Exception("arn is empty!"));
        } else {
            // This listener receives the INIT_ACHIEVEMENT_CENTER result; only its completion leads
            // to the LOAD_CHALLENGE step, and an error there goes straight to the caller without
            // loading.
            APMessageBroker.getInstance().fireNotificationsByType(APBrokerNotificationTypes.INIT_ACHIEVEMENT_CENTER, new AsyncTaskListener() {

                @Override
                public void onTaskStart() {
                }

                @Override
                public void onTaskComplete(Object o) {
                    // The result object is cast to Boolean, so the init side must complete with a
                    // Boolean or null; fireChallengeLoad builds the request from the captured
                    // method arguments.
                    fireChallengeLoad((Boolean) o);
                }

                @Override
                public void handleException(Exception e) {
                    listener.handleException(e);
                }

                public void fireChallengeLoad(Boolean param) {
                    // Request map for LOAD_CHALLENGE, keyed by the class constants ARN,
                    // CHALLENGE_ACTIVE_KEY, CHALLENGE_COMPLETED_KEY and CHALLENGES_LISTENER.
                    final HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put(AchievementCenterInterface.ARN, arn);
                    map.put(AchievementCenterInterface.CHALLENGE_ACTIVE_KEY, challengeActive);
                    map.put(AchievementCenterInterface.CHALLENGE_COMPLETED_KEY, challengeCompleted);
                    // Nested listener carried in the map; it casts its result to ChallengeMetaData
                    // and forwards that, or any exception, to the caller's listener.
                    map.put(AchievementCenterInterface.CHALLENGES_LISTENER, new AsyncTaskListener() {
                        @Override
                        public void onTaskStart() {

                        }

                        @Override
                        public void onTaskComplete(Object o) {
                            onChallengeLoaded((ChallengeMetaData) o);

                        }

                        public void onChallengeLoaded(ChallengeMetaData param) {
                            listener.onTaskComplete(param);
                        }

                        @Override
                        public void handleException(Exception e) {
                            listener.handleException(e);

                        }
                    });


                    if (!StringUtil.isEmpty(arn)) {
                        APMessageBroker.getInstance().fireNotificationsByType(APBrokerNotificationTypes.LOAD_CHALLENGE, map);
                    } else {
                        listener.handleException(new Exception("challenge id is empty!"));
                    }

                }
            });

        }
    }

    /**
     * Convenience overload with closeActivity set to false.
     */
    public static void fireChallengeAction(final String arn, final String actionName, final String points, final Context context, final boolean animation) {
        AchievementCenterInterface.fireChallengeAction(arn, actionName, points, context, false, animation);
    }

    /**
     * Passes a null listener, so the map sent by the full overload has no action_listener entry.
     */
    public static void fireChallengeAction(final String arn, final String actionName, final String points, final Context context, final boolean closeActivity, final boolean animation) {
        AchievementCenterInterface.fireChallengeAction(arn, actionName, points, context, closeActivity, animation, null);

    }

    /**
     * Packs the action into a map for the broker (type FIRE_ACTION). points and listener are left
     * out of the map when null rather than stored as null values.
     */
    public static void fireChallengeAction(final String arn, final String actionName, final String points, final Context context, final boolean closeActivity, final boolean animation, final AsyncTaskListener<HashMap<String, String>> listener) {
        final HashMap<String, Object> map = new HashMap<String, Object>();
        // Keys here are string literals rather than the class constants; "arn" has the same value
        // as ARN.
        map.put("arn", arn);
        map.put("action_name", actionName);
        if (points != null) {
            map.put("points", points);
        }
        map.put("context", context);
        map.put("close_activity", closeActivity);
        map.put("animation", animation);
        if (listener != null) {
            map.put("action_listener", listener);
        }

        APMessageBroker.getInstance().fireNotificationsByType(APBrokerNotificationTypes.FIRE_ACTION, map);
    }


    /**
     * Returns the stored challenge entity for an achievement reference id, or null when the
     * challenges_key property is absent, no challenge id is mapped, or no entity's id property
     * matches. The JSON list is parsed again on every call.
     */
    private static Entity findChallengeEntity(final String achievement_ref_id) {
        final String challengesStr = AppData.getProperty("challenges_key");
        List<Entity> challenges = null;
        if (challengesStr != null) {
            challenges = SerializationUtils.fromJson(challengesStr, new TypeToken<List<Entity>>() {
            }.getType());
        }


        final String challengeId = getChallengeId(achievement_ref_id);
        Entity challengeEntity = null;
        if (challengeId != null) {
            if (challenges != null)
                for (final Entity entity : challenges) {
                    // The first match wins; later entities with the same id are not considered.
                    if (challengeId.equals((String) entity.getProperties().get("id"))) {
                        challengeEntity = entity;
                        break;
                    }
                }
        }
        return challengeEntity;
    }

    /**
     * Returns the points of the challenge's trivia_answer_correct action as an integer string, or
     * "0" when the challenge, its sub-entities or that action is missing.
     */
    public static String getAnswerCorrectDefaultScore(final String achievement_ref_id) {
        final Entity entity = findChallengeEntity(achievement_ref_id);
        String points = "0";
        if (entity != null) {
            final List<Entity> entities = entity.getEntities();
            if (entities != null) {
                for (final Entity subEntity : entities) {
                    final Object action_name = subEntity.getProperties().get("name");
                    if ("trivia_answer_correct".equals(action_name)) {
                        // Points are read as a Double and cast to int, which truncates: 12.7
                        // becomes "12" and 12.0 becomes "12".
                        points = String.valueOf((int) ((Double) subEntity.getProperties().get("points")).doubleValue());
                        break;
                    }
                }
            }
        }

        return points;

    }

    /**
     * A null result here makes findChallengeEntity return null.
     */
    public static String getChallengeId(final String achievement_ref_id) {
        return AppData.getProperty(ACHIEVEMENT_REF_ID_TO_CHALLENGE_KEY + achievement_ref_id);
    }

    /**
     * The preference key is is_leaderboard_entered_ followed by the challenge id, so each
     * challenge has its own flag; isLeaderboardEntered reads the same key and gives false when the
     * flag was never set.
     */
    public static void setLeaderboardEntered(String challengeId) {
        PreferenceUtil.getInstance().setBooleanPref("is_leaderboard_entered_" + challengeId, true);
    }

    public static boolean isLeaderboardEntered(String challengeId) {
        return PreferenceUtil.getInstance().getBooleanPref("is_leaderboard_entered_" + challengeId, false);
    }

}
