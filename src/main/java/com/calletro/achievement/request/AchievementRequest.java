/*
 * Loads the achievement base resource for the current account and supplies pieces that the other
 * request classes reuse: the account and device parameters and the list of fields every call must
 * carry. execute builds the account URL from the server prefix, calls SirenUtil.baseCall, and
 * decodes the string reply into a generic Entity for the listener. ChallengeRequest,
 * GetUserRequest and PutUserRequest get a base entity from AchievementCenterManager before
 * invoking actions or links on it.
 */
package com.calletro.achievement.request;

import com.calletro.achievement.util.AchievementServerUtil;
import com.calletro.identityservice.AISUtil;
import com.calletro.siren.components.Entity;
import com.calletro.siren.components.Field;
import com.calletro.siren.components.RequestMetaData;
import com.calletro.siren.util.SirenUtil;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AchievementRequest {

    public static final String TAG = AchievementRequest.class.getSimpleName();

    public static void execute(final AsyncTaskListener<Entity> listener) {
        String host = AchievementServerUtil.getServerPrefix();
        String accountId = AppData.getCrossDomainAccountId();
        // For example, a prefix P and account id A give the URI P/accounts/A.
        final String uri = host + "/accounts/" + accountId;
        RequestMetaData data = new RequestMetaData(RequestMetaData.RequestMetaDataType.BASE, null);
        HashMap<String, Object> dataParams = new HashMap<>();
        // The values and the required names are built from the same two keys, account_id and
        // device_id, so each required field has a value.
        addBaseParams(dataParams);
        List<Field> mandatoryFields = getMandatoryFields();
        SirenUtil.baseCall(uri, data, dataParams, mandatoryFields, new AsyncTaskListener() {
            @Override
            public void onTaskStart() {

            }

            @Override
            public void onTaskComplete(Object result) {
                handleBaseResult((String) result);
            }

            @Override
            public void handleException(Exception e) {
                listener.handleException(e);
            }

            // A null reply is routed through this listener's own handleException, which forwards
            // to the caller, so the caller gets an exception instead of a null entity.
            public void handleBaseResult(String result) {
                APLogger.debug(TAG, "Achievement base resource loaded with result: " + result);
                if (result != null) {
                    Gson gson = new Gson();
                    Entity entity = gson.fromJson(result, Entity.class);
                    listener.onTaskComplete(entity);
                } else {
                    handleException(new Exception("result returned null"));
                }
            }

        });
    }


    public static void addBaseParams(Map<String, Object> dataParams) {
        String accountId = AppData.getCrossDomainAccountId();
        String uuid = AISUtil.getUUID();
        dataParams.put("account_id", accountId);
        dataParams.put("device_id", uuid);
    }

    /**
     * A new mutable list is built on each call, so callers can append their own required fields
     * without changing anyone else's list.
     */
    public static List<Field> getMandatoryFields() {
        List<Field> fields = new ArrayList<>();
        Field fieldAccountId = new Field();
        fieldAccountId.setName("account_id");

        Field fieldDeviceId = new Field();
        fieldDeviceId.setName("device_id");

        fields.add(fieldAccountId);
        fields.add(fieldDeviceId);
        return fields;
    }
}
