/*
 * Stores and reads device identity values, the UUID and the device auth token, in preferences
 * under keys that depend on the server type. It also derives a UUID seed by hashing the device
 * identifier and starts a create-session request from the stored values. getServerType reads the
 * "ais_server_type" app property and defaults to 1; type 3 switches to QA keys and the QA host, so
 * QA keeps its own stored values apart from the others.
 */
package com.calletro.identityservice;

import android.content.Context;

import com.calletro.hqme.HashUtil;
import com.calletro.identityservice.loader.APCreateSessionRequest;
import com.calletro.identityservice.model.APAuthTypes;
import com.calletro.identityservice.model.APCreateSessionResponse;
import com.calletro.util.APLogger;
import com.calletro.util.AppData;
import com.calletro.util.OSUtil;
import com.calletro.util.PreferenceUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.asynctask.AsyncTaskListener;

public class AISUtil {

    /**
     * Returns null without a device identifier; otherwise it returns the SHA-1 of identifier +
     * package name + "android". For example, id "abc" with package "p" hashes "abcpandroid".
     */
    public static String getUUIDSeed(Context context) {
        String adId = OSUtil.getDeviceIdentifier(context);
        if (StringUtil.isEmpty(adId)) {
            return null;
        }
        String adIdAndPlatform = adId + OSUtil.getPackageName() + "android";
        String adIdAndPlatformHashed = HashUtil.sha1(adIdAndPlatform);
        return adIdAndPlatformHashed;
    }

    public static boolean hasUUID(Context context) {
        return !StringUtil.isEmpty(getUUID(context));
    }

    /**
     * The context is ignored; the value comes from preferences.
     */
    public static String getUUID(Context context) {
        return getUUID();
    }

    public static String getUUID() {
        // Null when nothing has been stored under the current server type's key.
        String UUID = PreferenceUtil.getInstance().getStringPref(getUuidKey(), null);
        APLogger.debug(AISUtil.class.getSimpleName(), "UUID:: " + UUID);
        return UUID;
    }

    public static void setUUID(Context context, String uuid) {
        APLogger.debug(AISUtil.class.getSimpleName(), "set UUID:: " + uuid);
        PreferenceUtil.getInstance().setStringPref(getUuidKey(), uuid);
    }

    public static String getDeviceAuthToken(Context context) {
        return PreferenceUtil.getInstance().getStringPref(getDeviceAuthTokenKey(), null);
    }

    public static void setDeviceAuthToken(Context context, String deviceAuthToken) {
        PreferenceUtil.getInstance().setStringPref(getDeviceAuthTokenKey(), deviceAuthToken);
    }

    /**
     * Either stored value may still be null if it was never set; the request is posted
     * asynchronously and the listener receives the response.
     */
    public static void createSessionFromDeviceId(Context context, String appID, AsyncTaskListener<APCreateSessionResponse> listener){

        String deviceId = AISUtil.getUUID(context);
        String deviceAuthToken = AISUtil.getDeviceAuthToken(context);

        APCreateSessionRequest request = new APCreateSessionRequest( listener, appID, deviceId, deviceAuthToken, APAuthTypes.DEVICE_ID );
        request.post();
    }

    public static String getHostUrl(){

        // A system property, when set, replaces the built-in address; type 3 reads a separate
        // property, and any other type keeps this first value.
        String res = System.getProperty("calletro.identity.host", "https://identity-api.example/api/v1/");

        // 1 = production, 2 = staging, 3 = QA
        switch ( getServerType() ) {
            case 1:
                res = System.getProperty("calletro.identity.host", "https://identity-api.example/api/v1/");
                break;
            case 2:
                res = System.getProperty("calletro.identity.host", "https://identity-api.example/api/v1/");
                break;
            case 3:
                res = System.getProperty("calletro.identity.qa.host", "http://identity-qa.example/api/v1/");
                break;

        }

        return res;
    }

    private static String getUuidKey(){


        // Server types outside the switch keep this default key.
        String res = "UUID";

        switch ( getServerType() ) {
            case 1:
                res = "UUID";
                break;
            case 2:
                res = "UUID";
                break;
            case 3:
                res = "QA_UUID";
                break;

        }

        return res;
    }

    private static String getDeviceAuthTokenKey(){

        String res = "deviceAuthToken";

        switch ( getServerType() ) {
            case 1:
                res = "deviceAuthToken";
                break;
            case 2:
                res = "deviceAuthToken";
                break;
            case 3:
                res = "QA_deviceAuthToken";
                break;

        }

        return res;

    }

    private static int getServerType(){

        int res = 1;

        String server_type = AppData.getProperty( "ais_server_type" );

        if ( server_type == null )  {
            return res;
        }
        else {
            // A non-numeric property throws NumberFormatException; numbers other than 1 to 3 fall
            // through to the callers' defaults.
            res = Integer.parseInt(server_type);
            return res;
        }
    }
}
