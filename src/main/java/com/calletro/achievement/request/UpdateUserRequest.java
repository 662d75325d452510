/*
 * Posts the user's name, external id, profile picture URL and optional friend ids as an
 * update-user action, then returns the server's version of the user. It reads the locally saved
 * user, adds the fields and the base parameters to a map, and sends them through SirenUtil. The
 * reply is parsed into a User with Gson and passed to the caller's listener; null replies and
 * failures go to its handleException.
 */
package com.calletro.achievement.request;

import com.calletro.achievement.model.User;
import com.calletro.achievement.util.AchievementCenterUtil;
import com.calletro.achievement.util.AchievementConsts;
import com.calletro.siren.util.SirenUtil;
import com.calletro.util.APLogger;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

public class UpdateUserRequest {

    public static final String TAG = "UpdateUserRequest";
    public static void execute(String pName, String pExternal_id, String pProfilePicUrl, ArrayList<String> pFriendsIds, final AsyncTaskListener<User> listener) {

        User user = AchievementCenterUtil.getUserData();

        // Without a saved user there is nothing to attach the action to, so the listener gets an
        // error and no request is sent.
        if (user != null) {
            HashMap<String, Object> userMap = new HashMap<String, Object>();
            userMap.put(AchievementConsts.NAME, pName);
            userMap.put(AchievementConsts.EXTERNAL_ID, pExternal_id);
            // The friends key is left out entirely when the list is null or empty, whereas name,
            // external id and picture URL are always put, even when null.
            if ((pFriendsIds != null) && (!pFriendsIds.isEmpty())) {
                userMap.put(AchievementConsts.FRIENDS_IDS, pFriendsIds);
            }
            userMap.put(AchievementConsts.PROFILE_PIC_URL, pProfilePicUrl);

            AchievementRequest.addBaseParams(userMap);

            SirenUtil.doSirenAction(user, AchievementConsts.SIREN_ACTION_UPDATE_USER, userMap, AchievementRequest.getMandatoryFields(), new AsyncTaskListener() {
                @Override
                public void onTaskStart() {

                }

                @Override
                public void onTaskComplete(Object result) {

                    handleResponse((String) result);

                }

                public void handleResponse(String result) {
                    APLogger.debug(TAG, "updateUserRequest completed with result: " + result);
                    if (result != null) {
                        Gson gson = new Gson();
                        // The parsed user is not saved here; callers who want it cached must pass
                        // it to AchievementCenterUtil.saveUserData.
                        User userResponse = gson.fromJson(result, User.class);

                        listener.onTaskComplete(userResponse);
                    } else {
                        listener.handleException(new Exception("result returned null"));
                    }
                }

                @Override
                public void handleException(Exception e) {
                    APLogger.debug(TAG, "updateUserRequest failed: " + e);
                    listener.handleException(e);
                }
            });


        } else {
            listener.handleException(new Exception("user data not available"));
        }

    }
}
