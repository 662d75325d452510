/*
 * Records that the user performed an action in a challenge. It looks up the challenge by id,
 * invokes its create_user_action Siren action with the challenge id, action name, optional points
 * and the base ids, and decodes the reply into a ChallengeActionPostResponse that carries the
 * action and user scores.
 */
package com.calletro.achievement.request;

import com.calletro.achievement.model.Challenge;
import com.calletro.achievement.model.ChallengeActionPostResponse;
import com.calletro.achievement.util.AchievementCenterUtil;
import com.calletro.siren.components.Field;
import com.calletro.siren.util.SirenUtil;
import com.calletro.util.APLogger;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

public class PostChallengeActionRequest {

    public static final String TAG = PostChallengeActionRequest.class.getSimpleName();

    public static void execute(final String challengeId, final String actionName, final String actionPoints, final AsyncTaskListener<ChallengeActionPostResponse> listener) {
        final Challenge challenge = AchievementCenterUtil.getChallengeById(challengeId);
        HashMap<String, Object> dataParams = new HashMap<>();
        dataParams.put("challenge_id", challengeId);
        dataParams.put("action_name", actionName);
        // Points are optional: when StringUtil.isEmpty reports the value empty, the key is left
        // out; any other value is sent as the given string, not converted to a number.
        if (!StringUtil.isEmpty(actionPoints)){
            dataParams.put("action_points", actionPoints);
        }
        addBaseParams(dataParams);
        // Only challenge_id is added to the required names; action_name and action_points are sent
        // but not declared mandatory.
        List<Field> mandatoryFields = AchievementRequest.getMandatoryFields();
        Field field = new Field();
        field.setName("challenge_id");
        mandatoryFields.add(field);
        SirenUtil.doSirenAction(challenge, "create_user_action", dataParams, mandatoryFields, new AsyncTaskListener() {
            @Override
            public void onTaskStart() {

            }

            @Override
            public void onTaskComplete(Object result) {
                handlePostResult((String) result);
            }

            @Override
            public void handleException(Exception e) {
                APLogger.error(TAG, "failed to post challenge action with error: " + e.getMessage());
                listener.handleException(e);
            }

            public void handlePostResult(String result) {
                APLogger.debug(TAG, "postChallengeAction request finished, response from server is: " + result);
                if (result != null) {
                    Gson gson = new Gson();
                    ChallengeActionPostResponse postResponse = gson.fromJson(result, ChallengeActionPostResponse.class);
                    listener.onTaskComplete(postResponse);
                } else {
                    listener.handleException(new Exception("result returned null"));
                }
            }
        });

    }

    /**
     * Delegates to AchievementRequest.addBaseParams, so account_id and device_id get the same
     * values here as in the other requests.
     */
    private static void addBaseParams(HashMap<String, Object> dataParams) {
        AchievementRequest.addBaseParams(dataParams);
    }
}
