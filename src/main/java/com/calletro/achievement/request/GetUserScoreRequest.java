/*
 * Fetches the user's data for one challenge by looking up the challenge entity by id and invoking
 * its user_data Siren action with the challenge, account and device ids. The string reply is
 * decoded with Gson into UserData for the listener; transport errors are logged before reaching
 * handleException, and a null reply becomes an exception too.
 */
package com.calletro.achievement.request;

import com.calletro.achievement.commons.UserData;
import com.calletro.achievement.model.Challenge;
import com.calletro.achievement.util.AchievementCenterUtil;
import com.calletro.siren.components.Field;
import com.calletro.siren.util.SirenUtil;
import com.calletro.util.APLogger;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

public class GetUserScoreRequest {

    public final static String TAG = GetUserScoreRequest.class.getSimpleName();

    public static void execute(final String challengeId, final AsyncTaskListener<UserData> listener) {
        final Challenge challenge = AchievementCenterUtil.getChallengeById(challengeId);
        HashMap<String, Object> dataParams = new HashMap<>();
        // challenge_id is put before the base params and is also appended to the required names,
        // making three mandatory fields.
        dataParams.put("challenge_id", challengeId);
        AchievementRequest.addBaseParams(dataParams);
        List<Field> mandatoryFields = AchievementRequest.getMandatoryFields();
        Field field = new Field();
        field.setName("challenge_id");
        mandatoryFields.add(field);
        SirenUtil.doSirenAction(challenge, "user_data", dataParams, mandatoryFields, new AsyncTaskListener() {
            @Override
            public void onTaskStart() {

            }

            @Override
            public void onTaskComplete(Object result) {
                handleUserScoreResult((String) result);
            }

            @Override
            public void handleException(Exception e) {
                APLogger.error(TAG, "failed to retrieve user score with error: " + e.getMessage());
                listener.handleException(e);
            }

            public void handleUserScoreResult(String result) {
                APLogger.debug(TAG, "getUserScoreRequest request finished, response from server is: " + result);
                if (result != null) {
                    Gson gson = new Gson();
                    // The reply is decoded into the same UserData type that User holds in its
                    // separate field.
                    UserData user = gson.fromJson(result, UserData.class);
                    listener.onTaskComplete(user);
                } else {
                    listener.handleException(new Exception("result returned null"));
                }
            }

        });
    }

}
