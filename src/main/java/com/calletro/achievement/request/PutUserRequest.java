/*
 * Sends the user's profile to the server. After AchievementCenterManager supplies the base entity,
 * it invokes that entity's put_user Siren action with the name, social id, picture URL, optional
 * friend ids and the base ids, then decodes the reply into a User. Errors from either step reach
 * the caller's handleException, and a null reply is also logged as an error.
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PutUserRequest {

    public static final String TAG = PutUserRequest.class.getSimpleName();

    /**
     * The arguments are captured by the listener and read only when the base entity arrives, so
     * the ids list is read at that moment, not when execute is called.
     */
    public static void execute(final String name, final String externalId, final String imageUrl, final ArrayList<String> ids, final AsyncTaskListener<User> listener) {
        final AsyncTaskListener<Entity> internalListener = new AsyncTaskListener<Entity>() {
            @Override
            public void onTaskStart() {

            }

            @Override
            public void onTaskComplete(Entity result) {
                requestPutUser(result);
            }

            @Override
            public void handleException(Exception e) {
                listener.handleException(e);
            }

            public void requestPutUser(com.calletro.siren.components.Entity result) {
                HashMap<String, Object> dataParams = new HashMap<>();
                // name, social_uid and profile_picture_url are put even when their values are
                // null, unlike the friend list.
                dataParams.put("name", name);
                dataParams.put("social_uid", externalId);
                // The friend ids are sent only when the list is non-null and non-empty, as the
                // list object under friends_ids.
                if (ids != null && !ids.isEmpty()) {
                    dataParams.put("friends_ids", ids);
                }
                dataParams.put("profile_picture_url", imageUrl);
                AchievementRequest.addBaseParams(dataParams);

                // None of the profile fields are declared mandatory; only account_id and device_id
                // are required.
                List<Field> mandatoryFields = AchievementRequest.getMandatoryFields();
                SirenUtil.doSirenAction(result, "put_user", dataParams, mandatoryFields, new AsyncTaskListener() {

                    @Override
                    public void onTaskStart() {

                    }

                    @Override
                    public void onTaskComplete(Object result) {
                        handlePutUserResult((String) result);
                    }

                    @Override
                    public void handleException(Exception e) {
                        listener.handleException(e);
                    }

                    public void handlePutUserResult(String result) {
                        APLogger.debug(TAG, "PutUserRequest completed with result: " + result);
                        if (result != null) {
                            Gson gson = new Gson();
                            User user = gson.fromJson(result, User.class);
                            listener.onTaskComplete(user);
                        } else {
                            // This goes through the listener's own handleException, which forwards
                            // to the caller, and only then logs the error.
                            handleException(new Exception("result returned null"));
                            APLogger.error(TAG, "failed to create user with error: " + new Exception("result returned null"));
                        }
                    }
                });
            }
        };
        AchievementCenterManager.getInstance().getAchievementBase(internalListener);
    }

}
