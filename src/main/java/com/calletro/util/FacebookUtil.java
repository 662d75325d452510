/*
 * Wraps the Facebook SDK for sign-in, Graph reads and writes, and link shares. Each entry point
 * first checks that the SDK is initialized, or it sends the listener an error. Login and share
 * dialogs both answer through the shared callbackManager, so an activity must pass its results on
 * to it. Every Graph call goes through graph(), which needs a current token and hands back the raw
 * JSON object; loadUserInfo, createLike and graphGet turn that JSON into their own result for
 * their listeners. updateTokenIfNeeded is the way to get a token with the needed permissions
 * before these calls.
 */
package com.calletro.util;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import com.calletro.model.APUser;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.listeners.FBActionListener;
import com.calletro.util.facebook.listeners.FBAuthoriziationListener;
import com.calletro.util.facebook.model.FBModel;
import com.calletro.util.facebook.permissions.APPermissionsType;
import com.calletro.util.facebook.permissions.BasicFBPermissions;
import com.calletro.util.facebook.share.model.FBShare;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.Gson;

import org.json.JSONObject;

/** Facebook sign-in, Graph reads and shares through the Facebook SDK. */
public class FacebookUtil {
    /** Activities hand their results to this manager so the SDK's login and share dialogs answer. */
    public static final CallbackManager callbackManager = CallbackManager.Factory.create();

    /**
     * Gives null before the SDK is initialized, so callers need only the null check and never
     * touch the SDK's token store too early.
     */
    private static AccessToken token() {
        return FacebookSdk.isInitialized() ? AccessToken.getCurrentAccessToken() : null;
    }

    /** The Facebook app id the SDK runs with, else the account's. */
    public static String getCurrentFBAppId() {
        // Falls back to the facebookAppId property when the SDK hasn't started yet.
        return FacebookSdk.isInitialized() ? FacebookSdk.getApplicationId() : AppData.getProperty("facebookAppId");
    }

    /**
     * True only when a token exists, hasn't expired and its granted set holds every requested
     * permission; a token granted only public_profile fails a check that also needs email.
     */
    public static boolean isTokenValid(BasicFBPermissions permissions) {
        AccessToken token = token();
        return token != null && !token.isExpired() && token.getPermissions().containsAll(permissions.getPermissions());
    }

    /**
     * A valid token answers onSuccess at once, with no dialog. Otherwise the login dialog asks for
     * the type's permissions, and its answer arrives only when the activity forwards its result to
     * callbackManager.
     */
    public static void updateTokenIfNeeded(Activity activity, APPermissionsType type, final FBAuthoriziationListener listener) {
        if (isTokenValid(type.getPermissions())) {
            listener.onSuccess();
            return;
        }
        if (!FacebookSdk.isInitialized()) {
            listener.onError(new Exception("Facebook SDK not initialized"));
            return;
        }
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            public void onSuccess(LoginResult result) {
                listener.onSuccess();
            }

            public void onCancel() {
                listener.onCancel();
            }

            public void onError(FacebookException e) {
                listener.onError(e);
            }
        });
        // Must come after registerCallback, so the dialog's answer has a callback to reach.
        LoginManager.getInstance().logIn(activity, type.getPermissions().getPermissions());
    }

    /**
     * Shares the text as a quote through the SDK's share dialog; the result comes back through
     * callbackManager, like login.
     */
    public static void share(Activity activity, FBShare share, APPermissionsType type, final FBActionListener listener) {
        if (!FacebookSdk.isInitialized()) {
            listener.onError(new Exception("Facebook SDK not initialized"));
            return;
        }
        ShareLinkContent.Builder content = new ShareLinkContent.Builder().setQuote(share.text);
        // The link is optional: a null or empty url gives a quote-only share.
        if (!StringUtil.isEmpty(share.url)) content.setContentUrl(Uri.parse(share.url));
        ShareDialog dialog = new ShareDialog(activity);
        dialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            public void onSuccess(Sharer.Result result) {
                // The post id is wrapped in an FBModel through Gson, so listeners get the same
                // model type as from Graph reads.
                FBModel model = new Gson().fromJson("{\"id\":\"" + result.getPostId() + "\"}", FBModel.class);
                listener.onSuccess(model);
            }

            public void onCancel() {
                listener.onCancel();
            }

            public void onError(FacebookException e) {
                listener.onError(e);
            }
        });
        dialog.show(content.build());
    }

    /**
     * Asks Graph for the id, the name and a large picture only.
     */
    public static void loadUserInfo(final AsyncTaskListener<APUser> listener) {
        Bundle fields = new Bundle();
        fields.putString("fields", "id,name,picture.type(large)");
        graph("me", fields, HttpMethod.GET, new AsyncTaskListener<JSONObject>() {
            public void onTaskStart() {
            }

            public void onTaskComplete(JSONObject me) {
                JSONObject picture = me.optJSONObject("picture");
                // The picture URL sits at picture.data.url; when either level is missing the user
                // gets a null URL. A missing id or name gives an empty string, from optString.
                String url = picture != null && picture.optJSONObject("data") != null ? picture.optJSONObject("data").optString("url") : null;
                listener.onTaskComplete(new APUser(me.optString("id"), me.optString("name"), url));
            }

            public void handleException(Exception e) {
                listener.handleException(e);
            }
        });
    }

    public static void createLike(Activity activity, APPermissionsType type, String postId, final AsyncTaskListener listener, boolean liked) {
        // liked true sends DELETE, which removes the like; false sends POST, which adds it. On
        // success the listener gets true, and the response body is not used.
        graph(postId + "/likes", null, liked ? HttpMethod.DELETE : HttpMethod.POST, new AsyncTaskListener<JSONObject>() {
            public void onTaskStart() {
            }

            public void onTaskComplete(JSONObject result) {
                listener.onTaskComplete(true);
            }

            public void handleException(Exception e) {
                listener.handleException(e);
            }
        });
    }

    /** A Graph GET of path, parsed into type. */
    public static <T> void graphGet(String path, final Class<? extends T> type, final AsyncTaskListener<T> listener) {
        graph(path, null, HttpMethod.GET, new AsyncTaskListener<JSONObject>() {
            public void onTaskStart() {
            }

            public void onTaskComplete(JSONObject result) {
                // The JSON is written back to text and read by Gson, so the fields of type must
                // match the Graph keys.
                listener.onTaskComplete(new Gson().fromJson(result.toString(), type));
            }

            public void handleException(Exception e) {
                listener.handleException(e);
            }
        });
    }

    /** A Graph request with the current token; without a token the listener gets an error at once. */
    public static void graph(String path, Bundle parameters, HttpMethod method, final AsyncTaskListener<JSONObject> listener) {
        AccessToken token = token();
        // Without a token the error is delivered right away, before the method returns, and no
        // request is sent.
        if (token == null) {
            listener.handleException(new Exception("Not signed in to Facebook"));
            return;
        }
        new GraphRequest(token, path, parameters, method, response -> {
            // A Graph error, or a response with no JSON object, goes to handleException with the
            // Graph message or "empty response".
            if (response.getError() != null || response.getJSONObject() == null) {
                listener.handleException(new Exception(response.getError() != null ? response.getError().getErrorMessage() : "empty response"));
            } else {
                listener.onTaskComplete(response.getJSONObject());
            }
        }).executeAsync();
    }
}
