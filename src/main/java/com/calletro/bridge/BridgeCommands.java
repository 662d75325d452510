/*
 * Turns string commands from a web or player page into native Android actions and sends answers
 * back through a NativeToExternalBridge. handleCommand matches the command name and hands the JSON
 * options to one private worker. Matching is exact for some names, case-insensitive for others,
 * and by prefix for "push." names. Workers start intents or activities, pass message objects to
 * the bridge's internal handler under numeric codes, fire analytics or message-broker events, or
 * call plugins and reply through the bridge's external callback, often later from a listener. The
 * lazily created singleton holds one injected analytics store, and JSONException and
 * IllegalAccessException thrown by workers end in handleCommand's catch.
 */
package com.calletro.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.util.Log;

import com.calletro.achievement.commons.AchievementCenterInterface;
import com.calletro.activities.UGCActivity;
import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.app.CustomApplication;
import com.calletro.identityservice.AISUtil;
import com.calletro.model.APURLPlayable;
import com.calletro.msgbroker.APBrokerNotificationTypes;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.player.VideoAdsUtil;
import com.calletro.plugin_manager.login.LoginContract;
import com.calletro.plugin_manager.login.LoginManager;
import com.calletro.plugin_manager.playersmanager.AdsConfiguration;
import com.calletro.plugin_manager.push_plugin.PushManager;
import com.calletro.plugin_manager.push_plugin.helper.PushPluginsType;
import com.calletro.plugin_manager.push_plugin.listeners.PushTagLoadedI;
import com.calletro.plugin_manager.push_plugin.listeners.PushTagRegistrationI;
import com.calletro.plugin_manager.ultimate_question.UQPluginManager;
import com.calletro.util.AnalyticsStorage.AnalyticsStorage;
import com.calletro.util.FacebookUtil;
import com.calletro.util.OSUtil;
import com.calletro.util.StringUtil;
import com.calletro.util.UrlSchemeUtil;
import com.calletro.util.asynctask.AsyncTaskListener;
import com.calletro.util.facebook.listeners.FBAuthoriziationListener;
import com.calletro.util.facebook.permissions.APFBPermissions;
import com.calletro.util.facebook.permissions.APPermissionsType;
import com.calletro.util.facebook.permissions.PlayerFBPermissions;
import com.calletro.util.javascript.JSInterface;
import com.calletro.util.push.PushCallbackArgument;
import com.calletro.util.push.PushWithTagManager;
import com.calletro.util.serialization.SerializationUtils;
import com.calletro.util.share.ShareUtils;
import com.calletro.util.takeover.TakeoverManager;
import com.calletro.util.takeover.json.TakeoverEvent;
import com.calletro.util.ui.Toaster;
import com.facebook.AccessToken;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Command dispatcher reached through getInstance; the constructor is private, so getInstance is
 * the only way to get an instance.
 */
public class BridgeCommands {
    private static final String TAG = BridgeCommands.class.getSimpleName();

    /**
     * Public so callers can send the internal-scheme command by constant; handleCommand compares
     * it ignoring case, so "HANDLEINTERNALSCHEME" matches too.
     */
    public static final String HANDLE_INTERNAL_SCHEME = "handleInternalScheme";

    /**
     * volatile lets the unlocked null check in getInstance see a fully constructed object once
     * another thread has published it.
     */
    private static volatile BridgeCommands instance;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each building one.
     */
    public static BridgeCommands getInstance(){
        if (instance == null){
            synchronized(BridgeCommands.class){
                if (instance == null){
                    instance = new BridgeCommands();
                }
            }
        }
        return instance;
    }

    /**
     * Filled by the analytics-storage component inside the constructor, so it is set before
     * getInstance returns; updateMorpheusUser is its only reader here.
     */
    @Inject
    AnalyticsStorage analyticsStorage;

    /**
     * Requires the application context to be a CustomApplication; the cast fails otherwise.
     */
    private BridgeCommands(){
        ((CustomApplication)CustomApplication.getAppContext()).getAnalyticsStorageComponent().inject(this);
    }

    /**
     * Public API to handle Player-to-application commands.
     *
     * @param cmd Command code
     * @param options "arguments"
     * @param mContext
     */
    public void handleCommand(String cmd, NativeToExternalBridge bridge, JSONObject options, Context mContext) {
        Log.d(TAG, "cmd:" + cmd + "\noptions: " + options);
        try {
            // A null cmd never fails: the prefix test guards it, and every other branch calls
            // equals on the literal, so null falls through and nothing runs. "push.registerTags"
            // reaches handlePushCommand as "registerTags".
            if (cmd != null && cmd.startsWith("push.")) {
                int prefixLength = "push.".length();
                // A bare "push." has nothing after the prefix and is dropped without any callback.
                if (cmd.length() > prefixLength) {
                    handlePushCommand(cmd.substring(prefixLength), options, bridge);
                }
            } else if ("tellAfriend".equals(cmd)) {
                shareByEmail(options, mContext);
            } else if ("post_notification".equals(cmd)) {
                handleNotification(options, bridge, mContext);
            } else if ("stop".equals(cmd)) {
                // An Activity context is finished directly; any other context asks the bridge's
                // internal handler, code 14, to stop instead.
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                } else {
                    bridge.invokeInternalHandler(14, null);
                }
            } else if ("reload".equals(cmd)) {
                CustomApplication.reload();
            } else if ("dismiss_timed_webvc".equals(cmd)) {
                bridge.invokeInternalHandler(13, null);
            } else if ("set_analytics_enabled".equals(cmd)) {
                setAnalyticsEnabledFromCommand(options, mContext);
            } else if ("is_analytics_enabled".equals(cmd)) {
                sendAnalyticsEnabled(bridge);
            } else if ("reloadVideo".equals(cmd)) {
                // nothing to do
            } else if ("setEPGFrame".equals(cmd)) {
                setEpgFrame(options, bridge);
            } else if ("alert".equals(cmd)) {
                showAlert(options, mContext);
            } else if ("GetViewportSize".equals(cmd)) {
                sendViewportSize(bridge, mContext);
            } else if ("androidClickThrough".equals(cmd)) {
                handleClickThrough(bridge);
            } else if ("APFacebookAskForToken".equalsIgnoreCase(cmd)) {
                // This and the following Facebook, tweet, Morpheus, video, share, UUID, question,
                // login and internal-scheme names match ignoring case; the names above them must
                // match exactly.
                requestFacebookToken(options, bridge, mContext);
            } else if ("apfacebookissessionvalid".equalsIgnoreCase(cmd)) {
                checkFacebookSession(bridge, mContext);
            } else if ("tweet".equalsIgnoreCase(cmd)) {
                sendTweet(options, bridge);
            } else if ("start_take_over_activity".equals(cmd)) {
                startTakeoverActivity(options, mContext);
            } else if ("collect_and_mail_ugc".equals(cmd)) {
                startUgcActivity(options, mContext);
            } else if ("keep_screen_on".equals(cmd)) {
                setKeepScreenOn(options, bridge);
            } else if ("AchievementUserAction".equals(cmd)) {
                handleAchievementUserAction(options, bridge, mContext);
            } else if ("MorpheusEvent".equalsIgnoreCase(cmd)) {
                logMorpheusEvent(options);
            } else if ("MorpheusUser".equalsIgnoreCase(cmd)) {
                updateMorpheusUser(options);
            } else if ("play_video_native".equalsIgnoreCase(cmd)) {
                playThinVideo(options, mContext);
            }else if ("native_share".equalsIgnoreCase(cmd)) {
                shareNative(options, mContext);
            } else if ("APGetUUID".equalsIgnoreCase(cmd)) {
                sendUuid(bridge);
            } else if ("APIsQuestionAnswered".equalsIgnoreCase(cmd)) {
                checkQuestionAnswered(options, bridge, mContext);
            } else if ("APAnswerQuestion".equalsIgnoreCase(cmd)) {
                answerQuestion2(options,bridge, mContext);
            } else if ("login_set_token".equalsIgnoreCase(cmd)) {
                setLoginToken(mContext, options, bridge);
            } else if ("handleLoginPlugin".equalsIgnoreCase(cmd)) {
                handleLoginPlugin(mContext, options, bridge);
            } else if (HANDLE_INTERNAL_SCHEME.equalsIgnoreCase(cmd)) {
                openInternalScheme(options, mContext);
            }
        } catch (JSONException | IllegalAccessException e) {
            // Only the two checked exceptions land here; runtime exceptions from workers, such as
            // NumberFormatException in setEpgFrame, leave handleCommand uncaught.
            Log.e(TAG, "Failed to execute command: " + cmd + "; options: " + options + "; reason: " + e.getMessage());
            bridge.invokeExternalErrorHandler(e);
        }
    }

    /**
     * Returns silently, with no callback, when options is null or no login plugin is registered; a
     * missing "actionName" throws JSONException into handleCommand's error path.
     */
    private void handleLoginPlugin(final Context mContext, JSONObject options, final NativeToExternalBridge bridge) throws JSONException {
        if (options == null) {
            return;
        }

        final LoginContract loginPlugin = LoginManager.getLoginPlugin();
        if (loginPlugin == null) {
            return;
        }

        String method = options.getString("actionName");

        // Any actionName other than the four handled here is ignored and gets no callback.
        if ("login".equals(method)) {
            // The reply is sent from the plugin's completion callback, and the token is read from
            // the plugin only after login reports back.
            loginPlugin.login(mContext, null, success -> {
                String token = loginPlugin.getToken();
                String result = buildLoginResult(token, String.valueOf(success), "login");
                bridge.invokeExternalCallback(result);
            });
        } else if ("logout".equals(method)) {
            // The token passed is empty, and buildLoginResult leaves it out for logout anyway.
            loginPlugin.logout(mContext, null, success -> {
                String result = buildLoginResult("", String.valueOf(success), "logout");
                bridge.invokeExternalCallback(result);
            });
        } else if ("getToken".equals(method)) {
            // Success here is derived from the token, not from the plugin's flag: a logged-in user
            // with an empty token reports "false".
            loginPlugin.getToken(mContext, isLoggedIn -> {
                String token = isLoggedIn ? loginPlugin.getToken() : "";
                String result = buildLoginResult(token, String.valueOf(StringUtil.isNotEmpty(token)), "getToken");
                bridge.invokeExternalCallback(result);
            });
        } else if ("setToken".equals(method)) {
            // Runs synchronously and answers at once. A missing "token" throws before setToken, so
            // no callback is sent.
            String token = options.getString("token");
            loginPlugin.setToken(token);
            String result = buildLoginResult(token, String.valueOf(StringUtil.isNotEmpty(token)), "setToken");
            bridge.invokeExternalCallback(result);
        }
    }

    /**
     * Builds the reply object. ("abc","true","login") gives actionName "login", token "abc" and
     * isSuccesful "true". getToken omits isSuccesful, and logout and setToken omit token. Every
     * value, including isSuccesful, is a string.
     */
    private String buildLoginResult(String token, String isSuccessful, String actionName) {
        JSONObject parsedObject = new JSONObject();
        try {
            parsedObject.put("actionName", actionName);
            if ("login".equals(actionName)
                    || "getToken".equals(actionName)) {
                // With org.json, putting a null value removes the key, so a null token from the
                // plugin leaves no "token" entry.
                parsedObject.put("token", token);
            }
            if (!("getToken".equals(actionName))) {
                parsedObject.put("isSuccesful", isSuccessful);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return parsedObject.toString();
    }

    private void handlePushCommand(String cmd, JSONObject options, final NativeToExternalBridge bridge){
        // Both lists come from comma-separated strings; optString turns a missing key into an
        // empty string rather than throwing.
        List<String> providers = StringUtil.parseToArrayList(options.optString("providers"), ",");
        ArrayList<String> tags = StringUtil.parseToArrayList(options.optString("tags"), ",");

        // Subcommands match ignoring case; "getAppTagsList" is accepted but produces no callback.
        if ("registerTags".equalsIgnoreCase(cmd)){
            registerPushTags(tags, providers, bridge);
        } else if ("unregisterTags".equalsIgnoreCase(cmd)){
            unregisterPushTags(tags, providers, bridge);
        } else if ("getAppTagsList".equalsIgnoreCase(cmd)){
            // not supported
        } else if ("getDeviceTagsList".equalsIgnoreCase(cmd)){
            fetchDeviceTags(providers, bridge);
        } else {
            // Any other subcommand gets a callback whose argument carries only the error message.
            PushCallbackArgument callbackArgument = new PushCallbackArgument();
            callbackArgument.setErrorMessage("unknown command");
            bridge.invokeExternalCallback(callbackArgument.toJson());
        }
    }

    /**
     * Does nothing unless "event" exists and has a "key". Properties are optional, and without
     * them the event is logged with a null map.
     */
    private void logMorpheusEvent(JSONObject options) throws JSONException {

        if(options.has("event")) {

            // Accepts "event" either as a nested object or as a string holding JSON; the string
            // form is parsed, and invalid JSON throws JSONException.
            JSONObject event = options.optJSONObject("event");
            if (event == null) {
                String eventString = options.getString("event");
                event = new JSONObject(eventString);
            }
            if(event.has("key")) {
                String eventKey = event.getString("key");

                Map<String, String> propertiesMap = null;
                if(event.has("properties")) {
                    // Reparsing the text gives a separate object, so flattenSocialIds changes this
                    // copy and not the caller's options. A non-object "properties" value throws
                    // JSONException.
                    JSONObject properties = new JSONObject(event.get("properties").toString());
                    flattenSocialIds(properties);
                    propertiesMap = toMap(properties);
                }
                AnalyticsAgentUtil.logEvent(eventKey, propertiesMap);
            }
        }
    }

    /**
     * Both parts are optional: "properties" goes to user properties and "ip" to standard
     * properties. A "user" value that is not a JSON object throws JSONException.
     */
    private void updateMorpheusUser(JSONObject options) throws JSONException, IllegalAccessException {
        if(options.has("user")) {

            if (options.getJSONObject("user").has("properties")) {
                // Copies the properties by reparsing their text, so flattening leaves the incoming
                // options untouched.
                JSONObject properties = new JSONObject(new JSONObject(options.get("user").toString()).get("properties").toString());
                flattenSocialIds(properties);
                // getInstance returns this same singleton, so this is this object's injected
                // store.
                BridgeCommands.getInstance().analyticsStorage.setUserProperties(properties);
            }

            if (options.getJSONObject("user").has("ip")) {
                // Any JSON value is accepted and stored as its string form under the single key
                // "IP Address".
                String ipAddress = options.getJSONObject("user").get("ip").toString();
                JSONObject standard_properties = new JSONObject();
                standard_properties.put("IP Address", ipAddress);
                BridgeCommands.getInstance().analyticsStorage.setStandardProperties(standard_properties);
            }
        }
    }


    /**
     * Go through the Social IDs from the Morpheus event and add them as simple properties.
     * @param props These are the properties from the Morpheus event.
     * @throws JSONException
     */
    private void flattenSocialIds(JSONObject props) throws JSONException {
        // Example: {"SocialIDs":{"Net":{"ID":"42"},"X":"y"}} becomes {"Net ID":"42"}. Entries that
        // are not objects, or have no "ID", are dropped, and the nested object is always removed.
        // A non-object "SocialIDs" throws JSONException.
        if (props.has("SocialIDs")) {
            JSONObject socialIds = props.getJSONObject("SocialIDs");
            Iterator<String> iter = socialIds.keys();
            // go through all the social IDs given by Morpheus for this user
            while (iter.hasNext()) {
                String key = iter.next();
                // make sure the Social IDs for this user are in JSONObject format
                Object value = socialIds.get(key);
                if (value instanceof JSONObject) {
                    JSONObject socialIDobj = (JSONObject) socialIds.get(key);
                    // make sure there is an ID set for this social network
                    if (socialIDobj.has("ID")) {
                        props.put(key + " ID", socialIDobj.get("ID"));
                    }
                }
            }
            // remove the social IDs as a nested JSONObject since they will be stored as simple properties
            props.remove("SocialIDs");
        }
    }

    /**
     * For each provider name, tags go through two paths, PushManager plugins and
     * PushWithTagManager. Both answer through the bridge, so the page can get more than one
     * callback per provider.
     */
    private void registerPushTags(ArrayList<String> tags, List<String> providers, final NativeToExternalBridge bridge){

        for (String provider: providers) {
            PushManager.addTagToPlugins(CustomApplication.getAppContext(), PushPluginsType.getType(provider), tags, new PushTagRegistrationI() {
                @Override
                public void pushRregistrationTagComplete(PushPluginsType pushPluginsType, boolean b) {
                    Log.e(TAG, "tag registration PushPluginsType = " + pushPluginsType.toString() +
                            ", registered =  " + b);
                    PushCallbackArgument callbackArgument = new PushCallbackArgument();
                    if (!b) {
                        callbackArgument.setErrorMessage(pushPluginsType+" - failed to register");
                    }
                    bridge.invokeExternalCallback(callbackArgument.toJson());

                }
                @Override
                public void pushUnregistrationTagComplete(PushPluginsType pushPluginsType, boolean b) {
                }
            });

            PushWithTagManager.register(tags, new AsyncTaskListener() {
                @Override
                public void onTaskStart() {
                    Log.e(TAG, "tag registarion started");
                }

                @Override
                public void onTaskComplete(Object result) {
                    // Casts the task result to Boolean; a null result would fail when unboxed in
                    // the check below.
                    handleRegistrationResult((Boolean) result);
                }

                @Override
                public void handleException(Exception e) {
                    PushCallbackArgument callbackArgument = new PushCallbackArgument();
                    Log.e(TAG, "tag registration error - "+e.toString());
                    callbackArgument.setErrorMessage(e.getMessage());
                    bridge.invokeExternalCallback(callbackArgument.toJson());
                }

                public void handleRegistrationResult(Boolean isSuccesful) {
                    PushCallbackArgument callbackArgument = new PushCallbackArgument();
                    if (!isSuccesful) {
                        callbackArgument.setErrorMessage("Appoxee - failed to register");
                    }
                    bridge.invokeExternalCallback(callbackArgument.toJson());
                }
            }, PushPluginsType.getType(provider));
        }
    }

    /**
     * Mirrors registerPushTags with removal: two paths per provider, each able to send its own
     * callback.
     */
    private void unregisterPushTags(ArrayList<String> tags, List<String> providers, final NativeToExternalBridge bridge){

        for (String provider: providers) {
            PushManager.removeTagToPlugins(CustomApplication.getAppContext(), PushPluginsType.getType(provider), tags, new PushTagRegistrationI() {
                @Override
                public void pushUnregistrationTagComplete(PushPluginsType pushPluginsType, boolean b) {
                    Log.e(TAG, "tag unregistration PushPluginsType = " + pushPluginsType.toString() +
                            ", unregistered =  " + b);
                    PushCallbackArgument callbackArgument = new PushCallbackArgument();
                    if (!b) {
                        callbackArgument.setErrorMessage(pushPluginsType + " - failed to unregister");
                    }
                    bridge.invokeExternalCallback(callbackArgument.toJson());
                }

                @Override
                public void pushRregistrationTagComplete(PushPluginsType pushPluginsType, boolean b) {
                }
            });

            PushWithTagManager.unRegister(tags, new AsyncTaskListener() {
                @Override
                public void onTaskStart() {
                    Log.e(TAG, "tag unRegistarion started");
                }

                @Override
                public void onTaskComplete(Object result) {
                    handleUnregistrationResult((Boolean) result);
                }

                @Override
                public void handleException(Exception e) {
                    PushCallbackArgument callbackArgument = new PushCallbackArgument();
                    Log.e(TAG, "tag unRegistration error - " + e.toString());
                    callbackArgument.setErrorMessage(e.getMessage());
                    bridge.invokeExternalCallback(callbackArgument.toJson());
                }

                public void handleUnregistrationResult(Boolean isSuccesful) {
                    PushCallbackArgument callbackArgument = new PushCallbackArgument();
                    if (!isSuccesful) {
                        callbackArgument.setErrorMessage("Appoxee - failed to unregister");
                    }
                    bridge.invokeExternalCallback(callbackArgument.toJson());
                }
            }, PushPluginsType.getType(provider));
        }
    }

    /**
     * Asks both tag sources per provider; each one that answers sends its own tag list.
     */
    private void fetchDeviceTags(List<String> providers, final NativeToExternalBridge bridge) {

        for (String provider: providers) {
            PushManager.getPluginTagList(CustomApplication.getAppContext(), PushPluginsType.getType(provider), new PushTagLoadedI() {
                @Override
                public void tagLoaded(PushPluginsType pushPluginsType, ArrayList<String> arrayList) {
                    Log.e(TAG, "tag onProvidedTagsLoaded PushPluginsType = " + pushPluginsType.toString() +
                            ", tag list =  " + arrayList.toString());
                    PushCallbackArgument callbackArgument = new PushCallbackArgument();
                    callbackArgument.addTags(arrayList);
                    bridge.invokeExternalCallback(callbackArgument.toJson());
                }
            });

            PushWithTagManager.getDeviceTagList(PushPluginsType.getType(provider), new AsyncTaskListener() {
                @Override
                public void onTaskStart() {

                }

                @Override
                public void onTaskComplete(Object result) {
                    handleDeviceTagList((ArrayList<String>)result);
                }

                @Override
                public void handleException(Exception e) {
                    // Unlike the other error paths, this sends the raw exception message rather
                    // than a PushCallbackArgument.
                    bridge.invokeExternalCallback(e.getMessage());
                }

                public void handleDeviceTagList(ArrayList<String> deviceTagList) {
                    PushCallbackArgument callbackArgument = new PushCallbackArgument();
                    callbackArgument.addTags(deviceTagList);
                    bridge.invokeExternalCallback(callbackArgument.toJson());
                }
            });

        }
    }

    /**
     * Needs both "subject" and "body"; body is HTML that Html.fromHtml turns into styled text for
     * the send intent.
     */
    private void shareByEmail(JSONObject options, Context mContext) throws JSONException{
        Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
        sendIntent.setType("text/html");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, options.getString("subject"));
        sendIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(options.getString("body")));
        mContext.startActivity(sendIntent);
    	// Logged only after startActivity returns; if starting the chooser throws, the exception
    	// leaves handleCommand uncaught.
    	AnalyticsAgentUtil.logEvent("Overlay Email Opened");
    }

    /**
     * Handles a generic notification command, used for different deep-links and actions.
     *
     * @param options
     * @param bridge
     * @param mContext
     * @throws JSONException
     */
    private void handleNotification(JSONObject options, final NativeToExternalBridge bridge, Context mContext) throws JSONException {
        // "notification_name" is required. Unknown names do nothing, and each handled name reads
        // its own required keys.
        String name = options.getString("notification_name");

        if ("APEPGViewOpenExternalURLNotification".equals(name)) {
            String url = options.getString("APEPGURLPathKey");

            // The browser opens only for a non-empty URL, but the "External URL Opened" event is
            // logged either way, with whatever URL was read.
            if (!StringUtil.isEmpty(url)) {
                OSUtil.launchBrowswer(mContext, url);
            }
        	Map<String, String> properties = new HashMap<String,String>();
            properties.put("URL Path", url);
        	AnalyticsAgentUtil.logEvent("External URL Opened", properties);
        } else if ("APEPGViewOpenWebViewNotification".equals(name)) {
            String url = options.getString("APEPGURLPathKey");
            // Internal scheme URLs go straight to UrlSchemeUtil; other URLs open a web view
            // through internal handler code 12 and log an overlay event.
            if (UrlSchemeUtil.isUrlScheme(url)) {
                UrlSchemeUtil.handleInternalUrlScheme(mContext, url);
            } else {
                JSInterface.JSIntefaceOpenWebViewObject webObject = new JSInterface.JSIntefaceOpenWebViewObject();
                // getBoolean also accepts the strings "true" and "false"; a missing key throws
                // JSONException before anything is sent.
                webObject.isPortrait = options.getBoolean("APEPGViewOpenWebViewPortraitKey");
                webObject.url = url;
                bridge.invokeInternalHandler(12, webObject);
            	HashMap<String,String> paramDict = new HashMap<String,String>();
        		paramDict.put("URL", url);
        		AnalyticsAgentUtil.logEvent("Overlay Ad Pressed", paramDict);
            }

        } else if ("APFacebookOpenFeedNotification".equals(name)) {
            JSInterface.JSIntefaceMessage message = new JSInterface.JSIntefaceMessage();
            message.name = options.getString("name");
            message.description = options.getString("description");
            message.caption = options.getString("caption");
            message.link = options.getString("link");
            message.picture = options.getString("picture");
            // All five feed fields are required, so one missing key aborts the whole notification.
            bridge.invokeInternalHandler(2, message);
        } else if ("APFavoriteDidAddNotification".equals(name)) {
            JSInterface.JSIntefaceMessage message = new JSInterface.JSIntefaceMessage();
            message.isAdded = true;
            // Adding and removing share code 3 and differ only in isAdded.
            bridge.invokeInternalHandler(3, message);
        } else if ("APFavoriteDidRemoveNotification".equals(name)) {
            JSInterface.JSIntefaceMessage message = new JSInterface.JSIntefaceMessage();
            message.isAdded = false;
            bridge.invokeInternalHandler(3, message);
        } else if ("APEPGViewSwitchChannelNotification".equals(name) ||
                "APEPGViewShowViewNotification".equals(name)) {
            // nothing to do
        } else if ("APShowMessageComposerNotification".equals(name)) {
            handleSMS(options, mContext);
        } else if ("APToggleFacebookCommentsNotification".equals(name)){
            toggleFacebookComments(options, bridge);
        } else if ("APToggleFacebookChatNotification".equals(name)) {
            toggleFacebookChat(options, bridge);
        } else if ("APUserParticipatedInPoll".equals(name)) {
            fireUserParticipatedInPoll(options);
        } else if ("APUserAnsweredQuestionCorrectly".equals(name)) {
            fireUserAnsweredQuestionCorrectly(options);
        } else if ("APHandleInternalScheme".equals(name)) {
            // Unlike the web-view branch, the URL is passed on without checking that it is a
            // scheme.
            String url = options.getString("url");
            UrlSchemeUtil.handleInternalUrlScheme(mContext, url);
        }
    }

    /**
     * Tolerates null options or a missing "chat_domain_key" by sending code 9 with objectId left
     * unset.
     */
    private void toggleFacebookChat(JSONObject options, NativeToExternalBridge bridge) throws JSONException {
        JSInterface.JSIntefaceMessage message = new JSInterface.JSIntefaceMessage();

        if (options != null) {
            if (options.has("chat_domain_key")) {
                message.objectId = options.getString("chat_domain_key");
            }
        }
        bridge.invokeInternalHandler(9, message);
    }

    private void toggleFacebookComments(JSONObject options, NativeToExternalBridge bridge) throws JSONException{
        JSInterface.JSIntefaceMessage message = new JSInterface.JSIntefaceMessage();
        // The comments toggle needs "facebook_object_id"; without it nothing is sent.
        message.objectId = options.getString("facebook_object_id");
        bridge.invokeInternalHandler(8, message);
    }

    /**
     * Deserializes the whole options object as a TakeoverEvent. The takeover runs only with an
     * Activity context and a start time that is absent or already past; a non-Activity context
     * also takes the warning branch.
     */
    private void startTakeoverActivity(JSONObject options, Context mContext) {
        String event = options.toString();
        Activity activity = null;
        if (mContext instanceof Activity) {
            activity = (Activity)mContext;
        }
        TakeoverEvent takeoverEvent = SerializationUtils.fromJson(event, TakeoverEvent.class);
        if (activity != null && (takeoverEvent.getStartsAt() == null || takeoverEvent.getStartsAt().before(new Date()))) {
            TakeoverManager.handleTakeoverEvent(activity, takeoverEvent);
        } else {
            Log.w(TAG, "Future Takeover event not launched");
        }
    }

    private void startUgcActivity(JSONObject options, Context mContext) throws JSONException {
         // Hands the raw options JSON text to the UGC activity, which parses it itself.
         UGCActivity.startUGCActivity(mContext, options.toString());
    }

    /* *************** JS and WebVIEW related methods ******************** */

    public void handleClickThrough(NativeToExternalBridge bridge) {
        // Sends code 4 with an empty message; no options are read.
        bridge.invokeInternalHandler(4, new JSInterface.JSIntefaceMessage());
    }

    /**
     * Example: recipients "a,b" become "a;b". "recipients" and "body" are both required.
     */
    public void handleSMS(JSONObject options, Context mContext) throws JSONException {
        String recipients = options.getString("recipients");
        // recipients are passed separated by semicolons
        if (!StringUtil.isEmpty(recipients)) {
            recipients = recipients.replaceAll(",", ";");
        }
        String body = options.getString("body");

        Intent intent = buildSmsIntent(recipients, body);
        // Starting the SMS app is wrapped in catch Throwable, so a failure is only logged; the
        // analytics event and broker notification run only after a successful start.
        try {
            mContext.startActivity(intent);
            AnalyticsAgentUtil.logEvent("Overlay SMS Opened");
            // fire the SMS notification on the Message Broker
            APMessageBroker.getInstance().fireNotificationsByType(APBrokerNotificationTypes.ACHIEVEMENT_CENTER_TRIGGER_SMS_OVERLAY_OPENED, null);
        } catch (Throwable e) {
            Log.e(TAG, "Failed to open SMS options: " + options);
        }
    }

    private Intent buildSmsIntent(String recipients, String body) {
        Intent intent;
        // API 19 and above address the message through an "smsto:" URI with the recipients, e.g.
        // "smsto:a;b". Older versions use a typed VIEW intent and set address and body only when
        // they are not empty.
        if (Build.VERSION.SDK_INT > 18) {
            Uri smsUri = Uri.parse("smsto:" + recipients);

            intent = new Intent(Intent.ACTION_SENDTO, smsUri);
            intent.putExtra("sms_body", body);
        } else {
            intent = new Intent(Intent.ACTION_VIEW);
            if (!StringUtil.isEmpty(recipients))
                intent.putExtra("address", recipients);
            if (!StringUtil.isEmpty(body))
                intent.putExtra("sms_body", body);
            intent.setType("vnd.android-dir/mms-sms");
        }
        return intent;
    }

    private void requestFacebookToken(JSONObject options, NativeToExternalBridge bridge, Context mContext) throws JSONException{
        String fbAppId = FacebookUtil.getCurrentFBAppId();
        // Boolean.valueOf is true only for "true" in any case, so "1" or "yes" count as false; a
        // missing "forced" throws.
        boolean shouldForce = Boolean.valueOf(options.getString("forced"));

        handleFBTokenRequest(fbAppId, bridge, shouldForce, PlayerFBPermissions.getInstance(), mContext);
    }

    /**
     * Replies "true" or "false" as text, from the UI thread when an Activity is available and on
     * the caller's thread otherwise.
     */
    private void checkFacebookSession(final NativeToExternalBridge bridge, Context mContext) throws JSONException {
        if (mContext instanceof Activity){
            ((Activity) mContext).runOnUiThread(new Runnable() {
                public void run() {
                    bridge.invokeExternalCallback(""+FacebookUtil.isTokenValid(PlayerFBPermissions.getInstance()));
                }
            });
        }
        else {
            bridge.invokeExternalCallback(""+FacebookUtil.isTokenValid(PlayerFBPermissions.getInstance()));
        }

    }

    private void sendTweet(JSONObject options, NativeToExternalBridge bridge) throws JSONException {
        String body = options.getString("body");
        String url = options.getString("url");
        // Example: body "hi" with url "u" becomes "hi u"; with an empty url the body is sent
        // alone. Both keys must exist.
        if (!StringUtil.isEmpty(url))
            body += " " + url;
        JSInterface.JSIntefaceMessage message = new JSInterface.JSIntefaceMessage();
        message.originalTweet = body;
        bridge.invokeInternalHandler(7, message);
    }

    private void setKeepScreenOn(JSONObject options, NativeToExternalBridge bridge) throws JSONException {
        // "keep" equal to "true", ignoring case, sends code 10; any other value sends 11.
        bridge.invokeInternalHandler(Boolean.parseBoolean(options.getString("keep")) ? 10 : 11, new JSInterface.JSIntefaceMessage());
    }


    /**
     * Fire User Answered Question Correctly notification through kernel
     * @param options do we need it?
     */
    private void fireUserAnsweredQuestionCorrectly(JSONObject options) {
        // fire through message Broker Success Event
        APMessageBroker.getInstance().fireNotificationsByType(APBrokerNotificationTypes.ACHIEVEMENT_CENTER_TRIGGER_QUESTION_ANSWERED_CORRECTLY, null);
    }

    /**
     * Fire User Participated In Poll notification through kernel
     * @param options json with answer data
     */
    private void fireUserParticipatedInPoll(JSONObject options) {
        // fire through message Broker Success Event
        APMessageBroker.getInstance().fireNotificationsByType(APBrokerNotificationTypes.ACHIEVEMENT_CENTER_TRIGGER_POLL_ANSWERED, null);
        // TODO - do we need here to pass also the JSONObject as part of fire event?
    }


    /* *************** FACEBOOK ******************** */
    public void handleFBTokenRequest(final String appId, final NativeToExternalBridge nativeToExternalBridge, boolean shouldForce, APFBPermissions permissions, Context mContext) {
        // The permission list is joined with commas before any branch, so the success reply
        // reports every permission the given set holds.
        final String permissionStr = StringUtil.fromList(permissions.getAllPermissions(), ",");

        // Without an Activity no token refresh can start, so the failure reply is sent at once:
        // token, expiration and permissions "null", status empty.
        if (!(mContext instanceof Activity)) {
            nativeToExternalBridge.invokeExternalCallback(createParamsForFBTokenCallback("null", "null", "", "null",appId));
            return;
        }

        // Error and cancel give the same failure reply as the non-Activity case; only success
        // reads the current token.
        FacebookUtil.updateTokenIfNeeded((Activity)mContext,APPermissionsType.Player , new FBAuthoriziationListener() {
            public void onError(Exception exception) {
                nativeToExternalBridge.invokeExternalCallback(createParamsForFBTokenCallback("null", "null", "", "null",appId));
            }

            public void onSuccess() {
                sendFacebookTokenCallback(permissionStr, nativeToExternalBridge,appId);
            }

            public void onCancel() {
                nativeToExternalBridge.invokeExternalCallback(createParamsForFBTokenCallback("null", "null", "", "null",appId));
            }

        });
    }

    private void sendFacebookTokenCallback(String permissionStr, NativeToExternalBridge nativeToExternalBridge, String appId) {
        // Assumes a current access token exists once the refresh succeeded; status "1" marks the
        // reply as valid.
        AccessToken fbToken = AccessToken.getCurrentAccessToken();
        nativeToExternalBridge.invokeExternalCallback(createParamsForFBTokenCallback(fbToken.getToken(), fbToken.getExpires().toString(), "1", permissionStr, appId));
    }

    protected void handleAchievementUserAction(JSONObject options, final NativeToExternalBridge bridge, Context mContext) {
        // optString turns missing keys into empty strings, so a bare options object still fires
        // the action.
        String customActionType = options.optString("actionName");
        String arn = options.optString("arn");
        String pointsValue = options.optString("points");

        AchievementCenterInterface.fireChallengeAction(arn, customActionType, pointsValue, mContext, false, true, new AsyncTaskListener() {
            @Override
            public void onTaskStart() {
                // nothing to do
            }

            @Override
            public void onTaskComplete(Object result) {
                // Reads "points" and "user_points" from the result map; missing entries become
                // null values in the reply.
                handleAchievementResult((HashMap<String,String>)result);
            }

            @Override
            public void handleException(Exception e) {
                // Any failure replies with empty points and isSuccess false.
                sendAchievementResult(bridge, "", "", false);
            }

            public void handleAchievementResult(HashMap<String,String> result) {
                sendAchievementResult(bridge, result.get("points"), result.get("user_points"), true);
            }
        });
    }

    /**
     * Collects the three fields into a map and sends it as JSON through SerializationUtils.
     */
    private void sendAchievementResult(NativeToExternalBridge bridge, String actionPoints, String totalPoints, boolean isSuccess) {
        HashMap<String, Object> results = new HashMap<String,Object>();
        results.put("actionPoints", actionPoints);
        results.put("totalPoints", totalPoints);
        results.put("isSuccess", isSuccess);
        bridge.invokeExternalCallback(SerializationUtils.toJson(results));
    }

    public String createParamsForFBTokenCallback(String fbAccessToken, String expiration, String isValid, String permissions, String fbAppId) {
        // Joins the five values into single-quoted text, e.g. ("t","e","1","p","id") gives
        // {'token':'t','expiration':'e','status':'1','permissions':'p','appId':'id'}.
        return "{'token':'" + fbAccessToken + "','expiration':'" + expiration + "','status':'" + isValid + "','permissions':'" + permissions + "','appId':'" + fbAppId + "'}";
    }

    private void sendAnalyticsEnabled(NativeToExternalBridge bridge) throws JSONException {
        // Sends the current analytics flag as plain text, not wrapped in an object.
        bridge.invokeExternalCallback(String.valueOf(AnalyticsAgentUtil.getInstance().getAnalyticsEnabled()));
    }

    private void playThinVideo(JSONObject options, Context mContext) throws JSONException {
        // Nothing plays unless "video_url" exists; every other field is optional and defaults to
        // an empty string.
        if (options.has("video_url")) {
            String videoURL = options.getString("video_url");

            String adUnitId = "";
            String title = "";
            String description = "";
            String analyticsParamsStr = "";

            // One try covers all optional reads, so a failure keeps the values read before it and
            // leaves the rest empty.
            try {
                if (options.has("ad_unit_id")) {
                    adUnitId = options.getString("ad_unit_id");
                }

                if (options.has("title")) {
                    title = options.getString("title");
                }

                if (options.has("description")) {
                    description = options.getString("description");
                }

                if (options.has("analytics_params")) {
                    analyticsParamsStr = options.getString("analytics_params");
                }
            } catch (Exception e) {
                Log.e(TAG, "playThinVideo - can't extract url params. error = " + e);
            }

            // An empty or invalid analytics string gives an empty map. "VOD Type" is added
            // afterwards and replaces any value of the same key from the page.
            Map<String, String> analyticsParams = extractAnalyticsParams(analyticsParamsStr);
            analyticsParams.put("VOD Type", "Embedded in Webview");

            APURLPlayable urlPlayable = new APURLPlayable(videoURL, title, description, analyticsParams);

            // Without an ad unit id from the page, the preroll extension is chosen by whether the
            // playable is live.
            if (StringUtil.isEmpty(adUnitId)) {
                adUnitId = VideoAdsUtil.getPrerollExtension(urlPlayable.isLive(), false);
            }

            AdsConfiguration adsConfiguration = new AdsConfiguration();
            adsConfiguration.setExtensionName(adUnitId);

            AnalyticsAgentUtil.logEvent("VOD Item: Play was Triggered", urlPlayable.getAnalyticsParams());

            VideoAdsUtil.playAdVideo(mContext, urlPlayable, -777, adsConfiguration);
        }
    }

    /**
     * Example: {"a":"1","b":2} gives {a=1, b=2}, with values coerced to strings. On a parse error
     * it returns whatever entries were read before the failure.
     */
    private Map<String, String> extractAnalyticsParams(String jsonString) {
        Map<String, String> params = new HashMap<>();
        try {
            JSONObject jsonObject = new JSONObject(jsonString);

            Iterator<String> keys = jsonObject.keys();

            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, jsonObject.getString(key));
            }
        } catch (Exception e) {
            Log.e(TAG, "extractAnalyicsParams - can't extract analytics params. error = " + e);
        }

        return params;
    }

    public void shareNative(JSONObject options, Context mContext) throws JSONException {
        // Does nothing without "link_url"; "title" is then also required.
        if (options.has("link_url")) {
            String link = options.getString("link_url");
            String title = options.getString("title");

            // Dialog title, subject and body come from localized text keys, and the app name from
            // the "app_name" string resource.
            String dialogTitle = StringUtil.getTextFromKey("native_share_dialog_title");
            String subject = StringUtil.getTextFromKey("native_share_subject_link");
            String body = StringUtil.getTextFromKey("native_share_body_link");
            String appName = CustomApplication.getAppContext().getString(OSUtil.getStringResourceIdentifier("app_name"));

            if (!StringUtil.isEmpty(subject)) {
                // Templates get appName, title and link in that order, so their format specifiers
                // must take those three arguments in that order.
                subject = String.format(subject, appName,title,link);
            }
            if (!StringUtil.isEmpty(body)) {
                link = StringUtil.isEmpty(link) ? "" : link;
                title = StringUtil.isEmpty(title) ? "" : title;
                body = String.format(body, appName,title,link);
            }
            ShareUtils.share(mContext,
                    dialogTitle,
                    subject,
                    body,
                    null);
        }
    }

    /**
     * Older form of the "setToken" action in handleLoginPlugin; on success it replies with a null
     * callback instead of a result object.
     */
    @Deprecated
    private void setLoginToken(Context context, JSONObject options, NativeToExternalBridge resultHandler) throws JSONException {
        if (options == null) {
            return;
        }

        String token = options.getString("token");
        LoginContract loginPlugin = LoginManager.getLoginPlugin();
        if (loginPlugin == null) {
            return;
        }
        loginPlugin.setToken(token);
        resultHandler.invokeExternalCallback(null);
    }

    /*$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$*/
    /*$$$$$$$$$$$$$$$ Ultimate Question Plugin Calls $$$$$$$$$$$$$$$$$$$$$$*/
    /*$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$*/


    private void sendUuid(NativeToExternalBridge bridge) throws JSONException {
        // Replies with single-quoted text such as {'uuid':'<id>'} built by concatenation.
        bridge.invokeExternalCallback("{'uuid':'" + AISUtil.getUUID() + "'}");
    }

    /**
     * Answer ultimate question
     *
     * @param options json with the answer data
     * @param resultHandler receives the plugin's result
     * @param mContext
     */
    private void answerQuestion2(JSONObject options, final NativeToExternalBridge resultHandler, Context mContext) throws JSONException {
        // Sends the device UUID and the whole options object to the question plugin. The String
        // result goes back unchanged, and failures go to the bridge's error handler instead of a
        // callback.
        UQPluginManager.getUltimateQuestionsDbPlugin(mContext).answerQuestion(AISUtil.getUUID(), options, new AsyncTaskListener() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskComplete(Object result) {
                handleAnswerResult((String)result);
            }

            @Override
            public void handleException(Exception e) {
                resultHandler.invokeExternalErrorHandler(e);
            }

            public void handleAnswerResult(String result) {
                resultHandler.invokeExternalCallback(result);
            }
        });
    }

    /**
     * Is question answered. Has the user already answered a certain question.
     *
     * @param options json with the question data
     * @param resultHandler receives the plugin's result
     * @param mContext
     */
    private void checkQuestionAnswered(JSONObject options, final NativeToExternalBridge resultHandler, Context mContext) throws JSONException {
        // Same flow as answerQuestion2 but asks whether the question was already answered; the
        // result string is passed through unchanged.
        UQPluginManager.getUltimateQuestionsDbPlugin(mContext).isQuestionAnswered(AISUtil.getUUID(), options, new AsyncTaskListener() {
            @Override
            public void onTaskStart() {
            }

            @Override
            public void onTaskComplete(Object result) {
                handleQuestionAnsweredResult((String)result);
            }

            @Override
            public void handleException(Exception e) {
                resultHandler.invokeExternalErrorHandler(e);
            }

            public void handleQuestionAnsweredResult(String result) {
                resultHandler.invokeExternalCallback(result);
            }
        });
    }

    /**
     * set analytics enabled
     */
    private void setAnalyticsEnabledFromCommand(JSONObject options, Context mContext) throws JSONException {
        // define analytics enabled
        final boolean analyticsEnabled = Boolean.valueOf(options.getString("analyticsEnabled"));
        // Boolean.valueOf enables analytics only for "true" in any case; any other value disables
        // them.
        applyAnalyticsEnabled(analyticsEnabled, mContext);
    }

    /**
     * Runs the change on the UI thread when the context is an Activity, and directly on the
     * caller's thread otherwise.
     */
    private void applyAnalyticsEnabled(final boolean analyticsEnabled, final Context mContext) {
        if (mContext instanceof Activity) {
            ((Activity)mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AnalyticsAgentUtil.getInstance().setAnalyticsEnabled(analyticsEnabled, mContext);
                }
            });
        } else {
            AnalyticsAgentUtil.getInstance().setAnalyticsEnabled(analyticsEnabled, mContext);
        }
    }

    private void setEpgFrame(JSONObject options, final NativeToExternalBridge bridge) throws JSONException {
        JSInterface.JSIntefaceMessage message = new JSInterface.JSIntefaceMessage();
        // getInt accepts numbers and numeric strings; anything else throws JSONException.
        message.left = options.getInt("left");
        message.top = options.getInt("top");
        // Only the string "1" animates; a numeric 1 is not equal to the string, so it does not
        // animate.
        message.animate = "1".equals(options.get("animated"));
        // Duration must be a decimal string or number; parseInt throws NumberFormatException,
        // which handleCommand does not catch.
        message.duration = Integer.parseInt(options.getString("duration"));
        message.callback = options.getString("callback");

        bridge.invokeInternalHandler(1, message);
    }

    /**
     * Shows "msg" as a toast, posted to the UI thread when an Activity is available.
     */
    private void showAlert(JSONObject options, final Context mContext) throws JSONException {
        final String msg = options.getString("msg");
        if (mContext instanceof Activity) {
            ((Activity)mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toaster.toast(mContext,msg);
                }
            });
        } else {
            Toaster.toast(mContext,msg);
        }
    }

    private void sendViewportSize(final NativeToExternalBridge bridge, final Context mContext) throws JSONException {
        bridge.invokeExternalCallback(getScreenParamsDictionary(mContext));
    }

    /**
     * Height comes from the activity's display area when possible and from the whole screen
     * otherwise. Example: density 2.0, width 1080, height 1920 gives
     * {'density':2.0,'width':1080,'height':1920,'physicalSize':...}, where physicalSize is the
     * ScreenSizes object's string form.
     */
    public String getScreenParamsDictionary(final Context mContext ) {
        OSUtil.ScreenSizes screenSizes = OSUtil.getScreenSize(mContext);
        float density = OSUtil.getScreenDensity(mContext);
        int screenHeight;
        if (mContext instanceof Activity) {
            screenHeight = OSUtil.getActivityDisplayHeight((Activity)mContext);
        } else {
            screenHeight = OSUtil.getScreenHeight(mContext);
        }
        int screenWidth = OSUtil.getScreenWidth(mContext);
        return "{" +
                "'density':" + density +
                ",'width':" + screenWidth +
                ",'height':" + screenHeight +
                ",'physicalSize':" + screenSizes +
                "}";
    }

    /**
     * Flattens one level into strings, recursing into nested objects. {"a":{"b":1},"c":[1,2]}
     * gives a="{b=1}" and c="[1,2]", since a nested map is stored as its HashMap text.
     */
    public Map<String, String> toMap(JSONObject object) throws JSONException {
        Map<String, String> map = new HashMap<String, String>();

        Iterator<String> keysItr = object.keys();
        while(keysItr.hasNext()) {
            String key = keysItr.next();
            Object value = object.get(key);

            if(value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            }
            map.put(key, value.toString());
        }
        return map;
    }

    /**
     * A null options object or a missing "url" does nothing; the JSON error is printed and not
     * sent to the bridge.
     */
    private void openInternalScheme(JSONObject options, final Context mContext) {
        if (options == null) {
            return;
        }

        String url = null;
        try {
            url = options.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (StringUtil.isNotEmpty(url)) {
            UrlSchemeUtil.handleInternalUrlScheme(mContext,url);
        }
    }

}
