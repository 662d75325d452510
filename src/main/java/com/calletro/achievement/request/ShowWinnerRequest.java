/*
 * Sends the show-winner action for a cached challenge and hands the parsed reply to the caller's
 * listener. execute looks up the challenge, builds the base parameter map and passes both to
 * SirenUtil with an inner listener. That listener logs the raw server string, parses it into a
 * ChallengeActionPostResponse with Gson, and forwards either the object or an exception to the
 * outer listener.
 */
package com.calletro.achievement.request;

import com.calletro.achievement.model.Challenge;
import com.calletro.achievement.model.ChallengeActionPostResponse;
import com.calletro.achievement.util.AchievementCenterUtil;
import com.calletro.achievement.util.AchievementConsts;
import com.calletro.siren.util.SirenUtil;
import com.calletro.util.APLogger;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.google.gson.Gson;

import java.util.HashMap;

public class ShowWinnerRequest {

    public static final String TAG = "ShowWinnerRequest";

    public static void execute(String arn, final AsyncTaskListener<ChallengeActionPostResponse> listener) {

        // The argument is matched directly against cached challenge ids, not resolved through the
        // arn-to-id mapping; the result is null when nothing is cached or no id matches.
        Challenge challenge = AchievementCenterUtil.getChallengeById(arn);
        HashMap<String, Object> userMap = new HashMap<String, Object>();
        AchievementRequest.addBaseParams(userMap);


        SirenUtil.doSirenAction(challenge, AchievementConsts.SIREN_ACTION_SHOW_WINNER, userMap, AchievementRequest.getMandatoryFields(), new AsyncTaskListener(){
            @Override
            public void onTaskStart() {

            }

            @Override
            public void onTaskComplete(Object result) {

                // The raw result is cast to String, so the Siren call has to deliver the response
                // body as text.
                handleResponse((String) result);

            }

            public void handleResponse(String result) {
                APLogger.debug(TAG, "Show Winner request finished, response from server is: " + result);

                if (result != null){
                    Gson gson = new Gson();
                    ChallengeActionPostResponse response = gson.fromJson(result, ChallengeActionPostResponse.class);
                    listener.onTaskComplete(response);
                } else {
                    // A null body goes to the caller as an error, not as a null response.
                    listener.handleException(new Exception("result returned null"));
                }

            }

            @Override
            public void handleException(Exception e) {
                APLogger.error(TAG, "failed to post challenge action with error: " + e.getMessage());
                listener.handleException(e);
            }
        });


    }
}
