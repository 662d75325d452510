/*
 * Reads and writes the achievement data cached in AppData and PreferenceUtil and turns it into
 * Action objects and image-loader rows for display. The user and the challenge list are stored as
 * Gson JSON strings, so each getter re-parses the whole string and returns new objects; changing a
 * returned object changes nothing stored until it is saved again. Challenges are found either by
 * id or through an arn resolved to an id, and the action, welcome-back and conversion helpers
 * build on those lookups.
 */
package com.calletro.achievement.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;

import com.calletro.achievement.commons.AchievementCenterInterface;
import com.calletro.achievement.model.Action;
import com.calletro.achievement.model.Challenge;
import com.calletro.achievement.model.Leaderboard;
import com.calletro.achievement.model.User;
import com.calletro.loader.image.ImageLoader;
import com.calletro.siren.components.Entity;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.PreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AchievementCenterUtil {

    /**
     * On non-tablets the context is cast to Activity, so any other Context throws
     * ClassCastException there; on tablets the orientation is left as it is.
     */
    public static void setOrientation(Context pContext) {
        if(!OSUtil.isTablet()) {
            ((Activity) pContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public static void saveUserData(User pUser){
        Gson gson = new Gson();
        AppData.setProperty(AchievementConsts.ACHIEVEMENT_USER_KEY, gson.toJson(pUser));
    }

    /**
     * Returns null when no user has been saved; otherwise a new User parsed from the stored JSON.
     */
    public static User getUserData(){
        String userData = AppData.getProperty(AchievementConsts.ACHIEVEMENT_USER_KEY);

        return (userData != null) ? (new Gson().fromJson(userData, User.class)) : null;
    }

    public static void setArnToChallengeId(String pArn, String challengeId){
        AppData.setProperty("achievement_ref_id_to_challenge_" + pArn, challengeId);
    }

    /**
     * Replaces the whole stored challenge list. Every loop pass writes the same arn key, so
     * afterwards the arn maps to the last challenge's id; an empty list leaves that mapping
     * untouched.
     */
    public static void saveChallengesData(List<Challenge> pChallenges, String pArn){
        Gson gson = new Gson();
        AppData.setProperty(AchievementConsts.CHALLENGES_KEY, gson.toJson(pChallenges));
        for (Challenge challenge: pChallenges){
            setArnToChallengeId(pArn, challenge.getId());
        }

    }

    public static List<Challenge> getChallengesData(){
        String challengesData = AppData.getProperty(AchievementConsts.CHALLENGES_KEY);
        Gson gson = new Gson();

        // The TypeToken carries the generic List<Challenge> type, which a class literal loses to
        // erasure; without it Gson would not build Challenge elements.
        return (challengesData != null) ? (List<Challenge>) gson.fromJson(challengesData, new TypeToken<List<Challenge>>() {}.getType()) : null;
    }

    /**
     * Resolves the arn to a challenge id first, then scans the cached list for that id; a null
     * from either step gives null.
     */
    public static Challenge getChallengeData(String pArn){
        String challengeId = AchievementCenterInterface.getChallengeId(pArn);
        List<Challenge> challenges = getChallengesData();

        if (challenges != null && challengeId != null) {
            for (Challenge challenge : challenges) {
                if (challengeId.equals(challenge.getId())) {
                    return challenge;
                }
            }
        }
        return null;
    }

    public static Challenge getChallengeById(String pId){
        List<Challenge> challenges = getChallengesData();

        if (challenges != null && pId != null) {
            for (Challenge challenge : challenges) {
                if (pId.equals(challenge.getId())) {
                    return challenge;
                }
            }
        }
        return null;
    }

    /**
     * Builds one Action per entity of the arn's challenge from its properties. Returns null, not
     * an empty list, when the challenge is not found. The casts need points to be a Double and the
     * two flags Booleans; a missing key just sets null.
     */
    public static ArrayList<Action> getChallengeActions(String pArn){
        Challenge challenge = getChallengeData(pArn);
        ArrayList<Action> actions = null;

        if (challenge != null){
            actions = new ArrayList<>();

            for (Entity entity : challenge.getEntities()){
                Action action = new Action(new HashMap<String, Object>());
                action.setName((String) entity.getProperties().get(AchievementConsts.NAME));
                action.setTitle((String) entity.getProperties().get(AchievementConsts.TITLE));
                action.setActionScore((Double) entity.getProperties().get(AchievementConsts.POINTS));
                action.setImageUrl((String) entity.getProperties().get(AchievementConsts.ACTION_IMAGE_URL));
                action.setIcon((String) entity.getProperties().get(AchievementConsts.ACTION_ICON_URL));
                action.setVisible((Boolean) entity.getProperties().get(AchievementConsts.ACTION_IS_VISIBLE));
                action.setEnabled((Boolean) entity.getProperties().get(AchievementConsts.ACTION_IS_ENABLED));

                actions.add(action);
            }
        }
        return actions;
    }

    /**
     * Returns the first action of the arn's challenge whose name equals pAction, or null; pAction
     * must be non-null because equals is called on it.
     */
    public static Action isActionExist(String pArn, String pAction){
        ArrayList<Action> actions = getChallengeActions(pArn);

        if (actions != null) {
            for (Action action : actions) {
                if (pAction.equals(action.getName())) {
                    return action;
                }
            }
        }
        return null;
    }

    /**
     * Stored per challenge under the prefix plus the id; isChallengeEntered reads it back with
     * false for ids never set.
     */
    public static void setChallengeEntered(String challengeId){
        PreferenceUtil.getInstance().setBooleanPref(AchievementConsts.IS_CHALLENGE_ENTERED_KEY + challengeId, true);
    }

    public static boolean isChallengeEntered(String challengeId){
        return PreferenceUtil.getInstance().getBooleanPref(AchievementConsts.IS_CHALLENGE_ENTERED_KEY + challengeId, false);
    }

    public static boolean isChallengeAlive(String pArn){
        Challenge challenge = getChallengeData(pArn);
        // Both bounds are exclusive and compared with currentTimeMillis, so starts_at and ends_at
        // must be epoch milliseconds; starts_at 1000 and ends_at 2000 is alive only from 1001 to
        // 1999.
        return (challenge != null) && (challenge.getStarts_at() < System.currentTimeMillis()) && (System.currentTimeMillis() < challenge.getEnds_at());
    }


    public static ArrayList<ImageLoader.ImageHolder> convertLeaderboardToImageHolders(Leaderboard pLeaderboard){
        ArrayList<ImageLoader.ImageHolder> imageHolders = new ArrayList<>();

        for (Entity entity : pLeaderboard.getEntities()){
            ImageLoader.ImageHolder imageHolder = new ImageLoader.ImageHolder((String) entity.getProperties().get(AchievementConsts.PROFILE_PIC_URL));
            imageHolder.setTitle((String) entity.getProperties().get(AchievementConsts.NAME));
            if (entity.getProperties().get(AchievementConsts.SCORE) != null) {
                double score = (Double) entity.getProperties().get(AchievementConsts.SCORE);
                DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols();
                otherSymbols.setGroupingSeparator(',');
                // The separator is fixed to a comma so the locale cannot change it, and the
                // pattern has no fraction digits: 1234567.0 becomes 1,234,567.
                DecimalFormat format = new DecimalFormat("#,###,###", otherSymbols);
                imageHolder.setExtension(AchievementConsts.SCORE, format.format(score));
            }
            if (entity.getProperties().get(AchievementConsts.RANK) != null){
                double rank = (Double) entity.getProperties().get(AchievementConsts.RANK);
                // The rank is truncated to an int, so 3.0 is shown as 3.
                imageHolder.setExtension(AchievementConsts.RANK, String.valueOf((int) rank));
            }
            Gson gson = new Gson();
            // Device ids are kept as a JSON string; when the property is missing Gson writes the
            // text null.
            imageHolder.setExtension(AchievementConsts.DEVICES_IDS,gson.toJson(entity.getProperties().get(AchievementConsts.DEVICES_IDS)));
            imageHolders.add(imageHolder);
        }

        return imageHolders;
    }

    /**
     * The id must match a cached challenge; otherwise challenge is null and the loop cannot run.
     */
    public static ArrayList<ImageLoader.ImageHolder> convertActionsToImageHolders(String challengeId){
        Challenge challenge = getChallengeById(challengeId);

        ArrayList<ImageLoader.ImageHolder> imageHolders = new ArrayList<>();

        for (Entity entity : challenge.getEntities()){

            // Only entities with both flags true become rows; unboxing fails if either flag is
            // missing.
            if ((boolean)entity.getProperties().get(AchievementConsts.ACTION_IS_ENABLED) && (boolean)entity.getProperties().get(AchievementConsts.ACTION_IS_VISIBLE)) {
                ImageLoader.ImageHolder imageHolder = new ImageLoader.ImageHolder("");
                imageHolder.setTitle((String) entity.getProperties().get(AchievementConsts.TITLE));
                imageHolder.setExtension(AchievementConsts.NAME, (String) entity.getProperties().get(AchievementConsts.NAME));
                if (entity.getProperties().get(AchievementConsts.POINTS) != null) {
                    double points = (Double) entity.getProperties().get(AchievementConsts.POINTS);
                    // Unlike the leaderboard formatter, this uses the default locale's symbols, so
                    // the grouping separator may not be a comma.
                    DecimalFormat format = new DecimalFormat("#,###,###");
                    imageHolder.setExtension(AchievementConsts.POINTS, format.format(points));
                }

                imageHolders.add(imageHolder);
            }
        }
        return imageHolders;
    }

    /**
     * Returns the image URL of the welcome_back action, or an empty string when the challenge or
     * that action is absent.
     */
    public static String getWelcomeBackBG(String pArn){
        Action welcomeBack = AchievementCenterUtil.isActionExist(pArn, AchievementConsts.SIREN_ACTION_WELCOME_BACK);
        return (welcomeBack != null) ? welcomeBack.getImageUrl() : "";
    }

}
