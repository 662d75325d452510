/*
 * Turns incoming deep-link URIs into UrlScheme objects and routes them to screens or actions
 * through the configured URL scheme policy. parseData reads the URI host as an Action and the
 * query pairs, split by splitQuery, into typed fields. handleUrlSchemeData first offers the whole
 * URI to the policy as a special scheme, and otherwise picks one branch by action or item type: a
 * support mail, feed, tag registration, category, web view, alert, store front or player.
 * handleInternalUrlScheme and handleRNplugin build or take a string and send it down the same
 * parse-and-dispatch path. The class also builds public-page query strings, fires a finished
 * notification and shows simple feed alert dialogs.
 */
package com.calletro.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.calletro.activities.URLLauncherActivity;
import com.calletro.analytics.AnalyticsAgentUtil;
import com.calletro.app.APDynamicConfiguration;
import com.calletro.atom.model.APAtomEntry;
import com.calletro.msgbroker.APBrokerNotificationTypes;
import com.calletro.msgbroker.APMessageBroker;
import com.calletro.plugin_manager.PluginManager;
import com.calletro.stars.commons.model.APEpisode;
import com.calletro.stars.commons.model.APFeedInfo;
import com.calletro.util.UrlScheme.UrlSchemePolicyI;
import com.calletro.util.facebook.applink.APPLink;
import com.calletro.util.serialization.SerializationUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class UrlSchemeUtil {
    /**
     * Query key for an optional page title on LinkUrl schemes; if absent from the scheme, the
     * title is read from the target link's own query instead.
     */
    public static final String LINK_TITLE = "title";
    public static final String VALIDATION_FLOW_TYPE = "validation_flow_type";
    public static final String IS_SNIPPEST_MODE = "snippestMode";
    /**
     * Keys written by addSnippestParams and read back in UrlScheme.setData, where either one turns
     * on isSnippestMode.
     */
    public static final String START_POSITION = "start_position";
    public static final String END_POSITION = "end_position";
    /**
     * Request codes for startActivityForResult, all distinct so onActivityResult can tell the
     * launches apart; only SUPPORT_MAIL_REQUEST_CODE is used within this class.
     */
    public static final int PLAYER_REQUEST_CODE = 333;
    public static final int SUPPORT_MAIL_REQUEST_CODE = 334;
    public static final int FEED_REQUEST_CODE = 335;
    public static final int CATEGORY_REQUEST_CODE = 336;
    public static final int MEDIAITEM_PLAYER_CODE = 340;
    public static final int VALIDATION_REQUEST_CODE = 339;
    public static final int CONFETTI_REQUEST_CODE = 338;
    public static final int LAUNCH_BROWSER_REQUEST_CODE = 341;
    
    //////// Url Sceme Logic ///////////////   
    public static UrlScheme parseData(Uri uri) {
        // A null uri yields an empty UrlScheme whose fields are all null or false;
        // handleUrlSchemeData then finds no matching branch and returns false.
        UrlScheme data = new UrlScheme();
        if (uri == null)
            return data;
        // Kept so handleUrlSchemeData can track campaign parameters and test the full string
        // against the special-scheme policy.
        data.originalUri = uri;
        try {
            data.setAction(uri.getHost());
            Map<String, String> comps = splitQuery(uri);
            data.setData(comps);
        } catch (Exception ex) {
            Log.d("UrlSchemeUtil", "Failded to parse data: " + uri);
        }
        return data;
    }

    public static Uri getUrlSchemeData(Intent intent) {
        // An APPLink campaign URI takes priority over the intent's plain data URI.
        APPLink applink = new APPLink(intent);
        return applink.getUrlScheme() != null ? applink.getUrlScheme() : intent.getData();
    }

    public static String addSnippestParams(int start, int end) {
        // For example start 10 and end 20 give "start_position=10&end_position=20".
        return START_POSITION + "=" + start + "&" + END_POSITION + "=" + end;
    }

    public static boolean isUrlScheme(String data) {
        Boolean res = false;

        // With no configured prefix, only the policy's special-scheme check can make this true.
        String prefix = AppData.getProperty("url_scheme_prefix");

        res = (data != null && (
                (prefix != null && data.startsWith(prefix)) ||
                APDynamicConfiguration.getUrlSchemePolicy().isSpecialUrlScheme(data)
            )
        );

        return res;
    }

    public static boolean isHttpScheme(String data) {
        // Any string starting with "http" passes, which also covers "https".
        return data != null && (data.startsWith("http") || data.startsWith("https"));
    }

    public static boolean isSupportedScheme(String data) {
        return isHttpScheme(data) || isUrlScheme(data);
    }

    public static boolean handleInternalUrlScheme(Context context, String data) {

        // The scheme is dispatched for result, so context must be an Activity if the support-mail
        // branch is reached.
        Uri uri = Uri.parse(data);

        UrlScheme urlScheme = UrlSchemeUtil.parseData(uri);

        return UrlSchemeUtil.handleUrlSchemeData(context, urlScheme, true);
    }

    /**
     * @param context the calling context; must be an Activity when isForResult is true.
     * @param data UrlScheme from APPLink campaign, normal deep link, etc.
     * @param isForResult indicates if player activity should be launched with "start activity for result" or normal way.
     * @return whether the url scheme was handled
     */
    public static boolean handleUrlSchemeData(Context context, UrlScheme data, boolean isForResult) {
        UrlSchemePolicyI urlSchemePolicy =
                APDynamicConfiguration.getUrlSchemePolicy();

        // A UrlScheme built from a null uri has no originalUri; the empty string then skips
        // campaign tracking.
        String originalUriString = data.originalUri != null ? data.originalUri.toString() : "";

        if (StringUtil.isNotEmpty(originalUriString)) {
            //Here we trigger the campaign estimation from the original uri
            AnalyticsAgentUtil.trackCampaignParamsFromUrl(originalUriString);
        }
        // Zeebe autoplay is always false on this path.
        return handleUrlSchemeData(context, data, urlSchemePolicy, isForResult, false);
    }

    public static boolean handleUrlSchemeData(Context context, UrlScheme data, UrlSchemePolicyI urlSchemePolicy, boolean isForResult, boolean zeebeAutoplay) {

        String originalUriString = data.originalUri != null ? data.originalUri.toString() : "";

        // Special schemes go wholly to the policy and skip all item-type branches below.
        boolean isSpecialUrlScheme = urlSchemePolicy.isSpecialUrlScheme(originalUriString);

        if (isSpecialUrlScheme) {
            return urlSchemePolicy.handleSpecialScheme(context, originalUriString);
        } else {
            // Branch order matters, since setData can leave several fields filled; the first
            // matching branch wins. Support with no recipient falls through to the item-type
            // checks.
            if (UrlScheme.Action.Support.equals(data.action) && data.recipient != null && data.recipient.length() > 0) {
                String defaultRecipent = data.recipient;
                // Subject is three localized pieces plus the app version, joined by single spaces.
                String subject = StringUtil.getTextFromKey("suppurt_subject_1") + " " + StringUtil.getTextFromKey("suppurt_subject_2") + " " + StringUtil.getTextFromKey("suppurt_subject_3") + " " + OSUtil.getAppVersion(context);

                Intent emailIntent = new Intent(context, URLLauncherActivity.class);

                // Extras are read by URLLauncherActivity; type_string 1 selects the mail flow
                // there.
                emailIntent.putExtra("type_string", 1);
                emailIntent.putExtra("address", defaultRecipent);//Recipients
                emailIntent.putExtra("subject", subject);//Subject
                emailIntent.putExtra("body", StringUtil.getTextFromKey("support_mail_body"));//Content
                if (isForResult)
                    ((Activity) context).startActivityForResult(emailIntent, SUPPORT_MAIL_REQUEST_CODE);
                else
                    context.startActivity(emailIntent);
            } else if (UrlScheme.ItemType.Feed.equals(data.itemType)) {

                // A feed with no timeline id cannot be opened, so the scheme is reported as not
                // handled.
                if (StringUtil.isEmpty(data.timelineid)) {
                    return false;
                }
                if (data.isNewFeed) {
                    // New feeds are rewritten into a React Native presentation scheme and handed
                    // back to the policy, whose result is returned.
                    return urlSchemePolicy.handleSpecialScheme(context, generateNewFeedURLScheme(data));
                } else {
                    APFeedInfo feedObject = new APFeedInfo(data.timelineid, data.isPreview, data.feed_live_id);
                    urlSchemePolicy.launchFeed(context, feedObject);
                }

            }
            else if (UrlScheme.Action.register_to_tag.equals(data.action) && data.tag != null) {
            	// Tag registration runs but returns false, so callers treat it as unhandled; the
            	// same holds for unregistering below.
            	urlSchemePolicy.registerToPushTag(data.tag, true);
            	return false;
            }
        	else if (UrlScheme.Action.unregister_to_tag.equals(data.action) && data.tag != null) {
            	urlSchemePolicy.registerToPushTag(data.tag, false);
            	return false;
            }
            else if (UrlScheme.ItemType.AchievementPrize.equals(data.itemType)) {

            	urlSchemePolicy.launchPrizeCategory(context, data.itemId);
            }
            else if (UrlScheme.ItemType.Confetti.equals(data.itemType)) {

            	urlSchemePolicy.launchConfetti(context, data);
            }
            else if (UrlScheme.ItemType.Category.equals(data.itemType))
                return urlSchemePolicy.launchCategory(context, data);
            else if (UrlScheme.ItemType.LinkUrl.equals(data.itemType) && ! StringUtil.isEmpty(data.linkUrl)){
                // data is the full query map from splitQuery, so extra parameters beyond the typed
                // fields are read from it here.
                String linkTitle = data.data.get(UrlSchemeUtil.LINK_TITLE);
                if (StringUtil.isEmpty(linkTitle)) {
                    linkTitle = getTitleFromURL(data.linkUrl);
                }
                // Missing external_and or showcontext parameters give null, which Boolean.valueOf
                // turns into false.
                urlSchemePolicy.launchWebViewActivity(context, data.linkUrl, Boolean.valueOf(data.data.get("external_and")), Boolean.valueOf(data.data.get("showcontext")), linkTitle);
            }
            else if(UrlScheme.ItemType.NotificationAlert.equals(data.itemType)){
                String messageKey = data.data.get("message_key");
                String confirmationKey = data.data.get("confirmation_key");
                urlSchemePolicy.launchAlertDialogFragment(context, messageKey, confirmationKey);
            }
            else if (UrlScheme.ItemType.StoreFront.equals(data.itemType)) {
            	urlSchemePolicy.launchStoreFrontActivity(context);

            } else if (data.itemId != null && data.itemId.length() > 0) {

                // Any remaining scheme with an item id, such as Vod or Channel, goes to the
                // player, and its result is returned.
                return urlSchemePolicy.launchPlayer(context, data, isForResult);
            } else {
                // Nothing identifiable to launch, so the scheme is not handled.
                return false;
            }
        }
        // Reached by every launching branch that does not return its own result.
        return true;
    }

    /**
     * Building implicit url schema for public page
     *
     * @param action        - Specify the action to trigger (like for APPLink url scheme)
     * @param parameters    - Params to which is added to the final result url scheme
     * @param base64Encoded - Specify if the generated url scheme should be encoded on base 64 or not
     * @return A ready to use url scheme usable for http usage
     */
    public static String buildUrlSchemeForPublicPage(UrlScheme.Action action, Map<String, String> parameters, boolean base64Encoded) {
        // Builds "action?k1=v1&k2=v2" by appending each pair with a trailing '&' and then cutting
        // the last character. For example View with {a=1, b=2} gives "View?a=1&b=2&" and then
        // "View?a=1&b=2". Empty parameters cut the '?' instead, giving just "View". Keys and
        // values are appended as given, in the map's iteration order.
        String result = action.toString() + "?";

        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            result += entry.getKey() + "=" + entry.getValue() + "&";
        }

        result = result.substring(0, result.length() - 1);

        if (base64Encoded) {
            result = HashUtil.fromStringToBase64(result);
        }

        return result;
    }

    //Notifiers and Listeners
    public static void NotifyURLSchemeHandled(UrlScheme.ItemType type, APEpisode episode) {
        // Listeners registered for AP_BROKER_URLSCHEME_FINISHED receive the holder as the event
        // payload.
        APMessageBroker messageBroker = APMessageBroker.getInstance();
        EventParamsHolder holder = new EventParamsHolder(type, episode);
        messageBroker.fireNotificationsByType(APBrokerNotificationTypes.AP_BROKER_URLSCHEME_FINISHED, holder);
    }

    /**
     * Event payload pairing the handled item type with an optional episode; showNoFeedActiveDialog
     * reads the episode to word its message.
     */
    public static class EventParamsHolder {
        public UrlScheme.ItemType itemType;
        public APEpisode episode;

        public EventParamsHolder(UrlScheme.ItemType type, APEpisode ep) {
            this.itemType = type;
            this.episode = ep;
        }
    }

    /**
     * Each of these dialogs has one negative button that only dismisses it; show() both creates
     * and displays the dialog and returns it.
     */
    public static AlertDialog showNoActiveTimelineDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(StringUtil.getTextFromKey("timeline_not_live"));
        builder.setNegativeButton(StringUtil.getTextFromKey("combined_feed_close_dialog"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return builder.show();
    }

    public static AlertDialog showTimelineExceptionDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(StringUtil.getTextFromKey("timeline_exception"));
        builder.setNegativeButton(StringUtil.getTextFromKey("combined_feed_close_dialog"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return builder.show();
    }

    public static AlertDialog showNoFeedActiveDialog(Context context, EventParamsHolder holder) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(getCorrectMessage(context, holder));
        builder.setNegativeButton(StringUtil.getTextFromKey("combined_feed_close_dialog"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        return builder.show();
    }

    private static CharSequence getCorrectMessage(Context context, EventParamsHolder holder) {
        String message;
        // A null holder or episode gives the generic no-active-episode text.
        APEpisode episode = holder != null ? holder.episode : null;
        if (holder == null || episode == null) {
            message = StringUtil.getTextFromKey("combined_feed_no_active_episode");
        } else {
            Date episodeDate = new Date(episode.getStartsInMilli());
            // Today shows just the time, such as "… 18:30"; any other day shows weekday, day,
            // month and time, upper-cased, such as "… MON 05/06 18:30", with names in the default
            // locale.
            if (DateUtil.isDateToday(episodeDate)) {
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                message = StringUtil.getTextFromKey("combined_feed_active_episode_later_today") + " " + formatter.format(episodeDate);
            } else {
                SimpleDateFormat formatter = new SimpleDateFormat("E dd/MM HH:mm");
                message = StringUtil.getTextFromKey("combined_feed_active_episode_later_this_week") + " " + formatter.format(episodeDate).toUpperCase();
            }
        }
        return message;
    }

    //Utils Methods
    public static Map<String, String> splitQuery(Uri uri) throws UnsupportedEncodingException {
        Map<String, String> query_pairs = new LinkedHashMap<String, String>();
        // The encoded query is split first so that '&' or '=' escaped inside a value do not break
        // the pairs.
        String query = uri.getEncodedQuery();
        if (query == null) return query_pairs;
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            int idx = pair.indexOf("=");
            // A pair without '=' becomes a key with an empty value, as does "key=" with nothing
            // after the sign. Keys stay encoded; only values are decoded, so "+" and percent
            // escapes in values become plain text.
            String key = idx >= 0 ? pair.substring(0, idx) : pair;
            String value = idx >= 0 && pair.length() > idx + 1 ? URLDecoder.decode(pair.substring(idx + 1)) : "";
            // Insertion order is kept, and a repeated key keeps its last value but its first
            // position.
            query_pairs.put(key, value);
        }
        return query_pairs;
    }

    public static String getTitleFromURL(String linkUrl) {
        String linkTitle;
        Uri uri = Uri.parse(linkUrl);
        // Returns null if the link has no title parameter.
        linkTitle = uri.getQueryParameter(LINK_TITLE);
        return linkTitle;
    }

    private static String generateNewFeedURLScheme(UrlScheme data) {
        // The timeline id is percent-encoded so it cannot add or break query parameters.
        return "applicasterfeed://presentRN?bundle=FeedReactNative&presentation=presentNoNavigation&module=RNRoot&plugin=FeedReactNative&newFeed=true&timelineId=" + Uri.encode(data.timelineid);
    }

    public static void handleRNplugin(Context context, PluginManager.InitiatedPlugin pluginManager, APAtomEntry atomEntry) {
        String url;
        String PRESENTATION = "&presentation=";
        String title = "";
        try {
            // If encoding fails the title stays empty and the URL is built without a title
            // parameter.
            title = "&title=" + URLEncoder.encode(atomEntry.getTitle(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }
        if (pluginManager.plugin.configuration != null && pluginManager.plugin.configuration.containsKey("presentation"))
        {
            // The plugin's configured presentation wins; otherwise presentNoNavigation is used.
            PRESENTATION += pluginManager.plugin.configuration.get("presentation");
        } else {
            PRESENTATION += "presentNoNavigation";
        }
        try {
            // The scheme prefix comes from a string resource, and the entry is serialized as JSON
            // under "data" and URL-encoded into reactProps, which unwrappedJSONProps names. The
            // result is then dispatched as an internal scheme, which parses it again.
            url = context.getString(OSUtil.getStringResourceIdentifier("scheme_url_prefix")) + "://presentRN?plugin=" + pluginManager.plugin.name + "&unwrappedJSONProps=[data_source_model]" + title + PRESENTATION + "&reactProps[data_source_model]=" + URLEncoder.encode(SerializationUtils.toJsonNode(atomEntry, "data"), "UTF-8");
            handleInternalUrlScheme(context, url);
        } catch (UnsupportedEncodingException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Parsed form of one deep link: action comes from the host and the other fields from query
     * parameters, all public and filled only by setAction and setData.
     */
    public static class UrlScheme {
        public Action action;
        public String broadcasterIds;
        /**
         * Whole query map as parsed, kept so handlers can read parameters that have no typed
         * field.
         */
        public HashMap<String, String> data;
        public String endPosition;
        public String eventid;
        public String feed_live_id;
        public String feedid;
        public String itemExternalID;
        public String itemId;
        public ItemType itemType;
        public String linkUrl;
        public String open_external;
        /**
         * Set only by parseData; null for a UrlScheme built any other way.
         */
        public Uri originalUri;
        public String recipient;
        public String startPosition;
        public String tag;
        public String timelineid;
        public boolean isSnippestMode = false;
        public boolean isPreview = false;
        public boolean isInternal = false;
        public boolean isNewFeed = false;

        // Maps the query parameters of the url scheme onto the fields of this object
        public void setData(Map<String, String> params) {
            // The cast works for maps from splitQuery, since LinkedHashMap extends HashMap; other
            // Map types would throw ClassCastException here.
            data = (HashMap<String, String>) params;
            // Keys are visited in query order, so a later key that sets itemType overrides an
            // earlier one. For example "voditemid=5&type=feed" ends with itemType Feed and itemId
            // still "5".
            for (String key : params.keySet()) {
                String value = params.get(key);
                // Most key matches are case-sensitive; externalid and the keys named after
                // ItemType values, except StoreFront, are matched ignoring case.
                if ("voditemid".equals(key) || "voditemids".equals(key)) {
                    itemType = ItemType.Vod;
                    itemId = value;
                } else if ("externalid".equalsIgnoreCase(key)) {
                    itemExternalID = value;
                } else if ("categoryids".equals(key) || "categoryid".equals(key)) {
                    itemType = ItemType.Category;
                    itemId = value;
                } else if ("channelid".equals(key)) {
                    itemType = ItemType.Channel;
                    itemId = value;
                } else if ("recipient".equals(key)) {
                    // The Support branch reads recipient but not this MAIL type, so a support link
                    // works with or without it.
                    itemType = ItemType.MAIL;
                    recipient = value;
                } else if (START_POSITION.equals(key)) {
                    isSnippestMode = true;
                    startPosition = value;
                } else if (END_POSITION.equals(key)) {
                    isSnippestMode = true;
                    endPosition = value;
                } else if ("broadcasterids".equals(key)) {
                    broadcasterIds = value;
                } else if ("timelineid".equals(key) || "timeline_id".equals(key)) {
                    timelineid = value;
                } else if ("preview".equals(key)) {
                    isPreview = Boolean.parseBoolean(value);
                    Log.d("check", "setSchemeData is " + isPreview);
                } else if ("newFeed".equals(key)) {
                    // Uses StringUtil's parser, unlike preview above, which uses
                    // Boolean.parseBoolean.
                    isNewFeed = StringUtil.booleanValue(value);
                } else if ("prizeid".equals(key)) {
                    itemType = ItemType.AchievementPrize;
                    itemId = value;
                } else if ("eventid".equals(key) || "event_id".equals(key)) {
                    eventid = value;
                } else if ("feedid".equals(key) || "feed_id".equals(key)) {
                    feedid = value;
                } else if ("feed_live_id".equals(key) || "feedLiveId".equals(key)) {
                    feed_live_id = value;
                } else if ("type".equals(key)) {
                    // Other type values are ignored and leave itemType unchanged.
                    if ("feed".equals(value)) {
                        itemType = ItemType.Feed;
                    } else if ("category".equals(value)) {
                        itemType = ItemType.Category;
                    }
                } else if ("tag".equals(key)) {
                    itemType = ItemType.tag;
                    tag = value;
                } else if (ItemType.Confetti.toString().equalsIgnoreCase(key)) {
                    itemType = ItemType.Confetti;
                    itemId = value;
                } else if (ItemType.LinkUrl.toString().equalsIgnoreCase(key) || "WebUrl".equalsIgnoreCase(key)) {
                    itemType = ItemType.LinkUrl;
                    linkUrl = value;
                } else if (ItemType.NotificationAlert.toString().equalsIgnoreCase(key)) {
                    itemType = ItemType.NotificationAlert;
                    itemId = value;
                } else if (ItemType.StoreFront.name().equals(key)) {
                    // Store front needs no id; the key's presence alone selects it.
                    itemType = ItemType.StoreFront;
                }
            }
        }

        public void setAction(String host) {
            // The host matches an Action name ignoring case; an unknown or null host leaves action
            // null.
            if (Action.Play.toString().equalsIgnoreCase(host)) {
                action = Action.Play;
            } else if (Action.View.toString().equalsIgnoreCase(host)) {
                action = Action.View;
            } else if (Action.Present.toString().equalsIgnoreCase(host)) {
                action = Action.Present;
            } else if (Action.Support.toString().equalsIgnoreCase(host)) {
                action = Action.Support;
            } else if (Action.register_to_tag.toString().equalsIgnoreCase(host)) {
                action = Action.register_to_tag;
            } else if (Action.unregister_to_tag.toString().equalsIgnoreCase(host)) {
                action = Action.unregister_to_tag;
            } else if (Action.PlayAll.toString().equalsIgnoreCase(host)) {
                action = Action.PlayAll;
            }
        }

        /**
         * Names here double as query keys in setData for Confetti, LinkUrl, NotificationAlert and
         * StoreFront, so renaming them changes which links are recognized.
         */
        public enum ItemType {
            Vod,
            Channel,
            Category,
            MAIL,
            Feed,
            AchievementPrize,
            tag,
            Confetti,
            LinkUrl,
            StoreFront,
            NotificationAlert
        }

        /**
         * Names are matched against the URI host in setAction and also form the leading part of
         * buildUrlSchemeForPublicPage output, so renaming changes both.
         */
        public enum Action {
            Play,
            Present,
            View,
            Support,
            register_to_tag,
            unregister_to_tag,
            PlayAll
        }
    }

}
