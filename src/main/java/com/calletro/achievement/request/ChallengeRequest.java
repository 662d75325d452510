/*
 * Fetches the list of challenges in two steps: it first obtains the achievement base entity from
 * AchievementCenterManager, then invokes that entity's list_challenges Siren action with the
 * account, device and filter parameters. The string reply is decoded into an Entity whose
 * sub-entities are converted one by one into Challenge objects. Errors from either step, and a
 * null reply, reach the caller's handleException; on success the whole list arrives through
 * onTaskComplete.
 */
package com.calletro.achievement.request;

import com.calletro.achievement.manager.AchievementCenterManager;
import com.calletro.achievement.model.Challenge;
import com.calletro.siren.components.Entity;
import com.calletro.siren.components.Field;
import com.calletro.siren.util.SirenUtil;
import com.calletro.util.APLogger;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChallengeRequest {

    public final static String TAG = ChallengeRequest.class.getSimpleName();

    /**
     * The three filters are captured by the anonymous listener and used only once the base entity
     * arrives; refs is sent as one string under refs[].
     */
    public static void execute(final String refs, final boolean active, final boolean completed, final AsyncTaskListener<List<Challenge>> listener) {
        final AsyncTaskListener<Entity> internalListener = new AsyncTaskListener<Entity>() {
            @Override
            public void onTaskStart() {

            }

            @Override
            public void onTaskComplete(Entity result) {
                requestChallenges(result);
            }

            @Override
            public void handleException(Exception e) {
                listener.handleException(e);
            }

            public void requestChallenges(com.calletro.siren.components.Entity result) {
                HashMap<String, Object> dataParams = new HashMap<>();
                AchievementRequest.addBaseParams(dataParams);
                List<Field> mandatoryFields = getMandatoryFields();
                HashMap<String, Object> dynamicParams = new HashMap<>();
                dynamicParams.put("refs[]", refs);
                dynamicParams.put("active", active);
                dynamicParams.put("completed", completed);
                // The filter keys differ from account_id and device_id, so merging them after the
                // base params overwrites nothing.
                dataParams.putAll(dynamicParams);
                SirenUtil.doSirenAction(result, "list_challenges", dataParams, mandatoryFields, new AsyncTaskListener() {
                    @Override
                    public void onTaskStart() {

                    }

                    @Override
                    public void onTaskComplete(Object result) {
                        handleChallengesResult((String) result);
                    }

                    @Override
                    public void handleException(Exception e) {
                        listener.handleException(e);
                        APLogger.error(TAG, "failed to load challenge with error: " + e.getMessage());
                    }


                    public void handleChallengesResult(String result) {
                        APLogger.debug(TAG, "challenges Request completed with result: " + result);
                        if (result != null) {
                            Gson gson = new Gson();
                            Entity entity = gson.fromJson(result, Entity.class);
                            // Each sub-entity becomes one Challenge in the order the server sent;
                            // an empty entities list yields an empty challenge list, not an error.
                            List<Entity> entities = entity.getEntities();
                            List<Challenge> challenges = new ArrayList<>();
                            for (Entity item : entities) {
                                challenges.add(Challenge.convertEntityToChallenge(item));
                            }
                            listener.onTaskComplete(challenges);
                        } else {
                            listener.handleException(new Exception("result returned null"));
                        }
                    }
                });
            }

        };


        AchievementCenterManager.getInstance().getAchievementBase(internalListener);
    }


    /**
     * Extends the new list returned by AchievementRequest, so the result names five fields:
     * account_id, device_id, refs[], active and completed.
     */
    public static List<Field> getMandatoryFields() {
        List<Field> fields = AchievementRequest.getMandatoryFields();

        Field fieldRefs = new Field();
        fieldRefs.setName("refs[]");
        Field fieldActive = new Field();
        fieldActive.setName("active");
        Field fieldCompleted = new Field();
        fieldCompleted.setName("completed");
        fields.add(fieldRefs);
        fields.add(fieldActive);
        fields.add(fieldCompleted);
        return fields;
    }
}
