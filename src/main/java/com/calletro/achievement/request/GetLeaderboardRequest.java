/*
 * Fetches a challenge's leaderboard, either the full board or one limited to the user's friends.
 * It looks up the challenge entity by id through AchievementCenterUtil, sends the challenge,
 * account and device ids, and decodes the reply into a Leaderboard. The friends board is reached
 * through a Siren action on the challenge and the full board through a link; one listener serves
 * both.
 */
package com.calletro.achievement.request;

import com.calletro.achievement.model.Challenge;
import com.calletro.achievement.model.Leaderboard;
import com.calletro.achievement.util.AchievementCenterUtil;
import com.calletro.siren.components.Field;
import com.calletro.siren.util.SirenUtil;
import com.calletro.util.APLogger;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

public class GetLeaderboardRequest {

    public final static String TAG = GetLeaderboardRequest.class.getSimpleName();

    public static void execute(final String challengeId, final boolean friends, final AsyncTaskListener<Leaderboard> listener) {
        final Challenge challenge = AchievementCenterUtil.getChallengeById(challengeId);
        HashMap<String, Object> dataParams = new HashMap<>();
        // challenge_id is both sent and declared mandatory, giving three required fields together
        // with account_id and device_id.
        dataParams.put("challenge_id", challengeId);
        AchievementRequest.addBaseParams(dataParams);
        List<Field> mandatoryFields = AchievementRequest.getMandatoryFields();
        Field field = new Field();
        field.setName("challenge_id");
        mandatoryFields.add(field);
        // Sharing one listener keeps the logging, decoding and error routing the same whichever
        // endpoint answers.
        final AsyncTaskListener iListener = new AsyncTaskListener() {
            @Override
            public void onTaskStart() {

            }

            @Override
            public void onTaskComplete(Object result) {
                handleLeaderboardResult((String) result);
            }

            @Override
            public void handleException(Exception e) {
                APLogger.error(TAG, "failed to retrieve leaderboard with error: " + e.getMessage());
                listener.handleException(e);
            }

            public void handleLeaderboardResult(String result) {
                APLogger.debug(TAG, "getLeaderRequest request finished."
                        + "is Friends leaderboard " + friends + " , response from server is: " + result);
                if (result != null) {
                    Gson gson = new Gson();
                    // The reply is decoded directly into Leaderboard, with no list handling or
                    // conversion step as in ChallengeRequest.
                    Leaderboard leaderboard = gson.fromJson(result, Leaderboard.class);
                    listener.onTaskComplete(leaderboard);
                } else {
                    listener.handleException(new Exception("result returned null"));
                }
            }
        };

        // true invokes the challenge_user_friends_leaderboard action; false follows the
        // challenge_leaderboard link, with the same parameters and required fields either way.
        if (friends) {
            SirenUtil.doSirenAction(challenge, "challenge_user_friends_leaderboard", dataParams, mandatoryFields, iListener);
        } else {
            SirenUtil.navigateToLink(challenge, "challenge_leaderboard", dataParams, mandatoryFields, iListener);
        }
    }
}
