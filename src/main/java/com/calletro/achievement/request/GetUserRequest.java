/*
 * Fetches the current user's profile. It waits for the achievement base entity from
 * AchievementCenterManager, then follows that entity's user link with the account and device ids,
 * and decodes the string reply into a User with Gson. A failure in either step, or a null reply,
 * is passed to the caller's handleException.
 */
package com.calletro.achievement.request;

import com.calletro.achievement.manager.AchievementCenterManager;
import com.calletro.achievement.model.User;
import com.calletro.siren.components.Entity;
import com.calletro.siren.components.Field;
import com.calletro.siren.util.SirenUtil;
import com.calletro.util.APLogger;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

public class GetUserRequest {

    public final static String TAG = GetUserRequest.class.getSimpleName();


    public static void execute(final AsyncTaskListener<User> listener) {
        final AsyncTaskListener<Entity> internalListener = new AsyncTaskListener<Entity>() {
            @Override
            public void onTaskStart() {

            }

            @Override
            public void onTaskComplete(Entity result) {
                // The user link is looked up on this base entity, so the profile request starts
                // only after the base has arrived.
                requestUser(result);
            }

            @Override
            public void handleException(Exception e) {
                listener.handleException(e);
            }

            public void requestUser(com.calletro.siren.components.Entity result) {
                HashMap<String, Object> dataParams = new HashMap<>();
                AchievementRequest.addBaseParams(dataParams);
                // Only the two base fields are required; this link sends no extra parameters.
                List<Field> mandatoryFields = AchievementRequest.getMandatoryFields();
                SirenUtil.navigateToLink(result, "user", dataParams, mandatoryFields, new AsyncTaskListener() {


                    @Override
                    public void onTaskStart() {

                    }

                    @Override
                    public void onTaskComplete(Object result) {
                        handleUserResult((String) result);
                    }

                    @Override
                    public void handleException(Exception e) {
                        // Unlike the handler for the base step, this one also logs the error
                        // message after informing the caller.
                        listener.handleException(e);
                        APLogger.error(TAG, "failed to get user with error: " + e.getMessage());
                    }

                    public void handleUserResult(String result) {
                        APLogger.debug(TAG, "getUserRequest completed with result: " + result);
                        // A null reply is turned into an exception for the caller instead of being
                        // decoded.
                        if (result != null) {
                            Gson gson = new Gson();
                            User user = gson.fromJson(result, User.class);
                            listener.onTaskComplete(user);
                        } else {
                            listener.handleException(new Exception("result returned null"));
                        }
                    }

                });
            }

        };

        AchievementCenterManager.getInstance().getAchievementBase(internalListener);
    }

}
