/*
 * Sends app analytics events to Firebase Analytics through one FirebaseAnalytics instance that the
 * init block fetches on first access of the object. Each tracking method builds a fresh Bundle of
 * string parameters, with keys and fixed values taken from FirebaseConstants or Firebase's own
 * Param and Event names. Each then hands the bundle to logEventsForLogging, the single call that
 * reaches logEvent. Asset-based methods read genre, subgenre and language tags through
 * AppCommonMethod. Some compare the asset type with media type ids held in SharedPrefHelper's
 * dmsResponse and add channel, date and time fields built by getProgramDate and getProgramTime.
 * trackScreenName and pairingSuccessEvent also set user properties or the user id, which then stay
 * on the analytics instance for the events that follow.
 */
package com.dalbenix.sott.fcm

import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.FirebaseAnalytics.Event.VIEW_ITEM
import com.google.firebase.analytics.FirebaseAnalytics.Param.ITEM_CATEGORY
import com.google.firebase.analytics.FirebaseAnalytics.Param.ITEM_ID
import com.google.firebase.analytics.FirebaseAnalytics.Param.ITEM_NAME
import com.kaltura.client.types.Asset
import com.dalbenix.sott.SookaApplication
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.ADD_MYLIST
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.BUTTON_CLICK
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.CLICK_NEXT_EPISODE
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.CONTENT_ACTION
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.DEVICE_TYPE
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.DO_PAUSE
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.DO_STOP
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.EPISODES
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.EVENT_ACTION
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.EVENT_CATEGORY
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.EVENT_EXIT_APP
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.EVENT_LABEL
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.EVENT_START_FROM_BEGINNING
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.EXIT_APP
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.ISSUE_DESCRIPTION
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.ISSUE_NAME
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.ITEM_CHANNEL
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.ITEM_LANGUAGE
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.ITEM_SUBGENRE
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.KALTURA_VIDEO_EVENTS
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.LANDING_PAGE_NAVIGATION
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.LANGUAGE_SETTING
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.LOGIN
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.LOGOUT
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.LOGOUT_Button
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.LOG_IN_BUTTON
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.LOG_PLAYER_ISSUE
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.NAVIGATION
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.NULL
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.PAIR_CODE
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.PARTNER
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.PROFILE_SCREEN_NAME
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.PROGRAM_DATE
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.PROGRAM_TIME
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.RAIL_NAME
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.RAIL_NAV
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.RELATED
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.REMOVE_MYLIST
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.RESUME
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.SCHEDULE
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.SCREEN_NAME
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.SCREEN_NAME_SEEMORE
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.SEARCH_BY_GENRE
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.SEARCH_BY_KEYWORD
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.SEARCH_SCREEN_NAME
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.SELECT_SEASON
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.SET_REMINDER
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.SHOW_LANGUAGE_SETTING
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.SMART_TV
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.SMART_TV_PAIRING
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.SUBSCRIBER_PACK
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.TRAILER_AND_MORE
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.TRX_BUY
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.TV_PAIRING_SUCCESS
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.UNSET_REMINDER
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.USERNAME
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.USER_ID
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.USER_TYPE
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.VIDEO_DURATION
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.VIDEO_ID
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.VIDEO_PLAYER
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.VIDEO_PROGESS
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.VIDEO_TITLE
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.VIEW_SCREEN
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.VIEW_SEARCH_RESULT
import com.dalbenix.sott.fcm.FirebaseEventManager.FirebaseConstants.WATCH
import com.dalbenix.sott.ui.detailsPages.ProgressBarData
import com.dalbenix.sott.utils.AppCommonMethod
import com.dalbenix.sott.utils.LogUtils
import com.dalbenix.sott.utils.SharedPrefHelper

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * Kotlin creates this object once, on first access to any of its members, and that first access
 * runs the init block at the bottom; SookaApplication.getInstance() is therefore called at that
 * point.
 */
object FirebaseEventManager {
    /**
     * Declared without an initializer and assigned exactly once in the init block; being a val, it
     * is never replaced afterwards.
     */
    private val firebaseAnalytics: FirebaseAnalytics
    /**
     * Every tracking method in this object ends here, so a change to this method changes how all
     * events are sent; it is public, so other code can also log any event name with a bundle of
     * its own.
     */
    fun logEventsForLogging(eventName: String, bundle: Bundle) {
        firebaseAnalytics.logEvent(eventName, bundle)
    }

    /**
     * Mixes three kinds of string: Firebase event names (for example view_screen, trx_buy), bundle
     * parameter keys (for example screen_name, item_channel) and parameter values (for example
     * "Login", "Schedule"). The methods below use them unqualified through the imports at the top.
     */
    object FirebaseConstants {

        const val ITEM_PRICE = "item_price"
        const val ITEM_CURRENCY = "item_currency"
        const val SHOW_LANGUAGE_SETTING = "show_languageSettings"
        const val LANGUAGE_SETTING = "Language Setting"
        const val EVENT_EXIT_APP = "exit_app"
        const val RAIL_NAV = "rail_nav"
        const val LANDING_PAGE_NAVIGATION = "Landing Page Navigation"
        const val NAVIGATION = "navigation"
        const val EPISODES = "Episodes"
        const val CONTENT_ACTION = "Content Action"
        const val RELATED = "Related"
        const val TRAILER_AND_MORE = "Trailers & More"

        const val ISSUE_NAME = "issue_name"
        const val VIDEO_DURATION = "video_duration"
        const val ISSUE_DESCRIPTION = "issue_description"
        const val TV_PAIRING_SUCCESS = "tvpairing_success"
        const val RESUME = "resume"
        const val WATCH = "watch"
        const val REMOVE_MYLIST = "remove_mylist"
        const val ADD_MYLIST = "add_mylist"
        const val USER_TYPE = "user_type"
        const val SUBSCRIBER_PACK = "subscriber_pack"
        const val PARTNER = "partner"
        /**
         * LOGOUT is the item_list value; LOGOUT_Button below is the event name sent by
         * logOutButtonEvent.
         */
        const val LOGOUT = "Logout"
        const val LOGOUT_Button = "btn_logout"
        const val EXIT_APP = "Exit App"
        const val PAIR_CODE = "Pair Code"
        /**
         * LOGIN ("Login") is both an item_list value and a screen name that trackScreenName
         * matches exactly; LOG_IN_BUTTON ("login") is the event name, and only the case of the
         * first letter tells them apart.
         */
        const val LOGIN = "Login"
        /**
         * This is the literal text "Null", not a Kotlin null; pairingSuccessEvent sends it as the
         * value of subscriber_pack and partner, so those keys always carry a string.
         */
        const val NULL = "Null"
        const val DEVICE_TYPE = "device_type"
        const val CLICK_NEXT_EPISODE = "click_NextEpisode"
        const val KALTURA_VIDEO_EVENTS = "Kaltura Video Events"
        const val SELECT_SUBTITLE = "select_ subtitle"
        const val SELECT_AUDIO = "select_audio"
        const val SELECT_VIDEOQUALITY = "select_videoQuality"
        /**
         * DO_STOP and DO_PAUSE are compared case-insensitively in playerEvent to decide whether
         * video_duration is added.
         */
        const val DO_STOP = "doStop"
        const val DO_PAUSE = "doPause"
        const val USER_ID = "user_id"
        const val HOME = "Home"
        const val PLAY = "Play"
        const val VIEW_SCREEN = "view_screen"
        const val SCREEN_NAME = "screen_name"
        /**
         * Event name for logInButtonEvent; it differs from LOGIN only by case.
         */
        const val LOG_IN_BUTTON = "login"
        const val LOG_PLAYER_ISSUE = "log_player_issue"
        const val USERNAME = "username"
        const val VIDEO_PLAYER = "Video Player"
        const val SMART_TV_PAIRING = "Smart TV Pairing"
        const val SMART_TV = "Smart TV"
        const val BUTTON_CLICK = "btn_click"
        const val SCHEDULE = "Schedule"
        const val TWENTYFIVE_PERCENT = "25%"
        const val FIFTY_PERCENT = "50%"
        const val SEVENTYFIVE_PERCENT = "75%"
        const val FIRST_QUARTILE_WATCHED = "pct_25_watched"
        const val SECOND_QUARTILE_WATCHED = "pct_50_watched"
        const val THIRD_QUARTILE_WATCHED = "pct_75_watched"
        const val EVENT_START_FROM_BEGINNING = "start_fromBeginning"
        const val CHANGE_MEDIA = "changeMedia"
        const val PLAYER_PLAY_END = "pct_100_watched"
        const val HUNDRED_PERCENT = "100%"

        //Events constant
        const val PROGRAM_TIME = "program_time"
        const val PROGRAM_DATE = "program_date"
        /**
         * Sent as item_name by seeMoreClickEvent.
         */
        const val SCREEN_NAME_SEEMORE = "See More"
        const val ITEM_CHANNEL = "item_channel"
        const val PROFILE_SCREEN_NAME = "Profile"
        const val SELECT_SEASON = "select_season"
        const val SET_REMINDER = "set_reminder"
        const val UNSET_REMINDER = "unset_reminder"
        const val TRX_BUY = "trx_buy"
        const val ITEM_LANGUAGE = "item_language"
        const val ITEM_SUBGENRE = "item_subgenre"
        /**
         * EVENT_CATEGORY, EVENT_LABEL and EVENT_ACTION are bundle keys used only by the
         * player-related methods (playerEvent, quartileEvent, startFromBeginingEvent,
         * nextEpisodeClickEvent, selectAudioSubtitleQualityEvent).
         */
        const val EVENT_CATEGORY = "Event_Category"
        const val EVENT_LABEL = "Event_Label"
        const val EVENT_ACTION = "Event_Action"
        const val VIDEO_ID = "video_id"
        const val VIDEO_TITLE = "video_title"
        /**
         * The key is video_progress; quartileEvent puts the caller's percentage string under it.
         */
        const val VIDEO_PROGESS = "video_progress"
        const val SEARCH_VARIANT = "search_variant"
        const val SEARCH_BY_KEYWORD = "Search by Keyword"
        const val SEARCH_BY_GENRE = "Search by Genre"
        const val VIEW_SEARCH_RESULT = "view_search_results"
        const val SCREEN_SEARCH_LISTING = "Search Listing"
        const val LISTING = "Listing"
        const val SEARCH_SCREEN_NAME = "Search"
        /**
         * rail_name is a parameter key in most methods, but seeMoreClickEvent also uses it as the
         * event name when fromSearch is true.
         */
        const val RAIL_NAME = "rail_name"
    }

    /**
     * Logs a view_screen event. Before that, it marks the user as a Smart TV device when the
     * screen is a pairing or login screen.
     */
    fun trackScreenName(screenName: String?) {
        val bundle = Bundle()
        // Kotlin's equals on a String? returns false for a null screenName, so a null skips this
        // check without throwing. ignoreCase = false makes the match exact: "Pair Code" sets the
        // property, "pair code" does not. The device_type user property stays set on the analytics
        // instance for later events too.
        if (screenName.equals(PAIR_CODE, ignoreCase = false) || screenName.equals(LOGIN, ignoreCase = false)) {
            firebaseAnalytics.setUserProperty(DEVICE_TYPE, SMART_TV)
        }
        // A null screenName is still stored under screen_name with a null value, and the event is
        // sent either way.
        bundle.putString(SCREEN_NAME, screenName)
        logEventsForLogging(VIEW_SCREEN, bundle)
    }

    /**
     * The phone number passed in is sent as the username parameter of the login event, with
     * item_list fixed to "Login".
     */
    fun logInButtonEvent(phoneNumber: String) {
        val bundle = Bundle()
        bundle.putString("item_list", LOGIN)
        bundle.putString(USERNAME, phoneNumber)
        logEventsForLogging(LOG_IN_BUTTON, bundle)
    }

    /**
     * The issue name is always "PLAYER SCREEN"; only the description varies with the error text
     * the caller passes.
     */
    fun logErrorFromPlayer(errorString: String) {
        val bundle = Bundle()
        bundle.putString(ISSUE_NAME, "PLAYER SCREEN")
        bundle.putString(ISSUE_DESCRIPTION, errorString)
        logEventsForLogging(LOG_PLAYER_ISSUE, bundle)
    }

    /**
     * Ties analytics to the given customer id in two ways, as the user_id user property and as the
     * Firebase user id, before logging the pairing event. Both persist on the instance, so later
     * events are attributed to this id as well. A null id is passed through unchanged to both
     * calls and to the bundle.
     */
    fun pairingSuccessEvent(evergentCustomerId: String?) {
        val bundle = Bundle()
        firebaseAnalytics.setUserProperty(USER_ID, evergentCustomerId)
        firebaseAnalytics.setUserId(evergentCustomerId)
        bundle.putString("item_list", SMART_TV_PAIRING)
        bundle.putString(USER_ID, evergentCustomerId)
        // Safe calls down the SharedPrefHelper chain give null if there is no user, no contact
        // response or no role; putString then stores null under user_type and the event is still
        // sent.
        val userType: String? = SharedPrefHelper.getInstance().user?.getContactResponseMessage?.accountRole
        bundle.putString(USER_TYPE, userType)
        // subscriber_pack and partner always receive the fixed text "Null", whatever the account
        // has.
        bundle.putString(SUBSCRIBER_PACK, NULL)
        bundle.putString(PARTNER, NULL)
        logEventsForLogging(TV_PAIRING_SUCCESS, bundle)
    }

    fun logOutButtonEvent() {
        val bundle = Bundle()
        bundle.putString("item_list", LOGOUT)
        logEventsForLogging(LOGOUT_Button, bundle)
    }

    /**
     * Records opening a language setting category; item_name carries the category the caller
     * passes.
     */
    fun selectLanguageSettingEvent(category: String) {
        val bundle = Bundle()
        bundle.putString("item_list", LANGUAGE_SETTING)
        bundle.putString(ITEM_NAME, category)
        logEventsForLogging(SHOW_LANGUAGE_SETTING, bundle)
    }

    /**
     * Sent as a generic btn_click event. item_list "Language Setting" together with item_category
     * separates it from the help-section clicks that share the same event name.
     */
    fun selectLanguageEvent(selectedLanguage: String, languagecategory: String) {
        val bundle = Bundle()
        bundle.putString("item_list", LANGUAGE_SETTING)
        bundle.putString(ITEM_CATEGORY, languagecategory)
        bundle.putString(ITEM_NAME, selectedLanguage)
        logEventsForLogging(BUTTON_CLICK, bundle)
    }

    /**
     * Also a btn_click event, told apart from selectLanguageEvent by item_list "Profile".
     */
    fun selectHelpSectionEvent(category: String) {
        val bundle = Bundle()
        bundle.putString("item_list", PROFILE_SCREEN_NAME)
        bundle.putString(ITEM_NAME, category)
        logEventsForLogging(BUTTON_CLICK, bundle)
    }

    /**
     * Has no parameters besides item_name "Exit App"; the event name is exit_app.
     */
    fun exitAppEvent() {
        val bundle = Bundle()
        bundle.putString(ITEM_NAME, EXIT_APP)
        logEventsForLogging(EVENT_EXIT_APP, bundle)
    }

    /**
     * The caller's event string is used twice, as the Firebase event name and as the Event_Action
     * value. Asset name fills both Event_Label and video_title, and the asset id is converted to
     * text for video_id.
     */
    fun playerEvent(asset: Asset, event: String, currentClipTime: String, isLivePlayer: Boolean) {
        val bundle = Bundle()
        bundle.putString(EVENT_CATEGORY, KALTURA_VIDEO_EVENTS)
        bundle.putString(EVENT_ACTION, event)
        bundle.putString(EVENT_LABEL, asset.name)
        bundle.putString(VIDEO_ID, asset.id.toString())
        bundle.putString(VIDEO_TITLE, asset.name)
        // video_duration is added only for non-live playback and only when the event is doStop or
        // doPause, ignoring case. For example, isLivePlayer = false with event "DOSTOP" adds
        // currentClipTime, while "doPlay", or any event with isLivePlayer = true, leaves the key
        // absent.
        if (!isLivePlayer) {
            if (event.equals(DO_STOP, ignoreCase = true) || event.equals(DO_PAUSE, ignoreCase = true)) {
                bundle.putString(VIDEO_DURATION, currentClipTime)
            }
        }
        logEventsForLogging(event, bundle)
    }

    /**
     * Unlike playerEvent, this always sends video_duration and adds video_progress. The caller
     * chooses both the event name and the percentage text, and the event name is repeated as
     * Event_Action.
     */
    fun quartileEvent(asset: Asset, currentClipTime: String, videoPercentage: String, eventName: String) {
        val bundle = Bundle()
        bundle.putString(EVENT_CATEGORY, KALTURA_VIDEO_EVENTS)
        bundle.putString(EVENT_LABEL, asset.name)
        bundle.putString(VIDEO_ID, asset.id.toString())
        bundle.putString(VIDEO_TITLE, asset.name)
        bundle.putString(VIDEO_DURATION, currentClipTime)
        bundle.putString(EVENT_ACTION, eventName)
        bundle.putString(VIDEO_PROGESS, videoPercentage)
        logEventsForLogging(eventName, bundle)
    }

    /**
     * The event name and Event_Action are both start_fromBeginning, under the "Video Player"
     * category.
     */
    fun startFromBeginingEvent(asset: Asset) {
        val bundle = Bundle()
        bundle.putString(EVENT_CATEGORY, VIDEO_PLAYER)
        bundle.putString(EVENT_ACTION, EVENT_START_FROM_BEGINNING)
        bundle.putString(EVENT_LABEL, asset.name)
        bundle.putString(VIDEO_ID, asset.id.toString())
        bundle.putString(VIDEO_TITLE, asset.name)
        logEventsForLogging(EVENT_START_FROM_BEGINNING, bundle)
    }

    /**
     * The label names the next episode, while video_id and video_title describe the asset being
     * left, so one event carries both the from and the to titles.
     */
    fun nextEpisodeClickEvent(asset: Asset, nextVideoAsset: Asset) {
        val bundle = Bundle()
        bundle.putString(EVENT_CATEGORY, VIDEO_PLAYER)
        bundle.putString(EVENT_ACTION, CLICK_NEXT_EPISODE)
        bundle.putString(EVENT_LABEL, nextVideoAsset.name)
        bundle.putString(VIDEO_ID, asset.id.toString())
        bundle.putString(VIDEO_TITLE, asset.name)
        logEventsForLogging(CLICK_NEXT_EPISODE, bundle)
    }

    /**
     * Shared by the audio, subtitle and quality pickers. The caller's eventName is both the event
     * name and Event_Action, and the chosen option goes in Event_Label.
     */
    fun selectAudioSubtitleQualityEvent(eventName: String, selectedLanguage: String, asset: Asset) {
        val bundle = Bundle()
        bundle.putString(EVENT_CATEGORY, VIDEO_PLAYER)
        bundle.putString(EVENT_ACTION, eventName)
        bundle.putString(EVENT_LABEL, selectedLanguage)
        bundle.putString(VIDEO_ID, asset.id.toString())
        bundle.putString(VIDEO_TITLE, asset.name)
        logEventsForLogging(eventName, bundle)
    }

    /**
     * The boolean only chooses the item_list value: true gives "Search by Keyword", false gives
     * "Search by Genre". The event is view_search_results in both cases.
     */
    fun clickSuggestedKeywordsEvent(selectedKeyword: String, suggestedkeyword: Boolean) {
        val bundle = Bundle()
        if (suggestedkeyword) bundle.putString("item_list", SEARCH_BY_KEYWORD) else bundle.putString("item_list", SEARCH_BY_GENRE)
        bundle.putString(ITEM_NAME, selectedKeyword)
        logEventsForLogging(VIEW_SEARCH_RESULT, bundle)
    }

    /**
     * Sends Firebase's standard view_item event for an asset opened from search results.
     * screen_name is fixed to "Search".
     */
    fun searchListingItemEventFromSearch(asset: Asset) {
        val bundle = Bundle()
        bundle.putString(ITEM_CATEGORY, AppCommonMethod.getTagsFromAsset(asset, "Genre"))
        bundle.putString(ITEM_SUBGENRE, AppCommonMethod.getTagsFromAsset(asset, "SubGenre"))
        bundle.putString(ITEM_LANGUAGE, AppCommonMethod.getTagsFromAsset(asset, "Languages"))
        bundle.putString(ITEM_ID, asset.id.toString())
        bundle.putString(ITEM_NAME, asset.name)
        bundle.putString(SCREEN_NAME, SEARCH_SCREEN_NAME)
        bundle.putString(RAIL_NAME, SEARCH_SCREEN_NAME + "\u2013" + AppCommonMethod.getMediaType(asset.type.toString()))
        bundle.putString("item_list", AppCommonMethod.getAssetTitle(asset))
        logEventsForLogging(VIEW_ITEM, bundle)
    }

    /**
     * The same bundle goes out under a different event name depending on the source: rail_name
     * when fromSearch is true, rail_nav otherwise. screen_name is the menu label currently held in
     * SharedPrefHelper.
     */
    fun seeMoreClickEvent(railName: String, fromSearch: Boolean) {
        val bundle = Bundle()
        bundle.putString("item_list", railName)
        bundle.putString(ITEM_NAME, SCREEN_NAME_SEEMORE)
        bundle.putString(SCREEN_NAME, SharedPrefHelper.getInstance().menuLabelText)
        if (fromSearch) {
            logEventsForLogging(RAIL_NAME, bundle)
        } else {
            logEventsForLogging(RAIL_NAV, bundle)
        }
    }

    /**
     * The drawer entry title is sent as item_name under the navigation event, with item_list
     * "Landing Page Navigation".
     */
    fun navigationDrawerClickEvent(navTitle: String) {
        val bundle = Bundle()
        bundle.putString("item_list", LANDING_PAGE_NAVIGATION)
        bundle.putString(ITEM_NAME, navTitle)
        logEventsForLogging(NAVIGATION, bundle)
    }

    /**
     * view_item for an asset picked from a home rail, with genre, subgenre and language tags plus
     * the rail and current menu label.
     */
    fun railItemClickEvent(asset: Asset, railName: String) {
        val bundle = Bundle()
        bundle.putString(ITEM_CATEGORY, AppCommonMethod.getTagsFromAsset(asset, "Genre"))
        bundle.putString(ITEM_SUBGENRE, AppCommonMethod.getTagsFromAsset(asset, "SubGenre"))
        bundle.putString(ITEM_LANGUAGE, AppCommonMethod.getTagsFromAsset(asset, "Languages"))
        bundle.putString(ITEM_ID, asset.id.toString())
        bundle.putString(ITEM_NAME, asset.name)
        // asset.type is compared with the linear and program media type ids from dmsResponse. If
        // any link in that chain is null, the right side is null, the comparison is false and no
        // channel, date or time fields are added. Both branches add the same three fields, so
        // linear and program assets are treated alike here.
        if (asset.type == SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.linear?.toInt()) {
            bundle.putString(ITEM_CHANNEL, asset.name)
            // getProgramDate has no try/catch of its own, so an exception while formatting reaches
            // the caller of this method.
            bundle.putString(PROGRAM_DATE, getProgramDate(asset))
            bundle.putString(PROGRAM_TIME, getProgramTime(asset))
        } else if (asset.type == SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.program?.toInt()) {
            bundle.putString(ITEM_CHANNEL, asset.name)
            bundle.putString(PROGRAM_DATE, getProgramDate(asset))
            bundle.putString(PROGRAM_TIME, getProgramTime(asset))
        }
        bundle.putString(SCREEN_NAME, SharedPrefHelper.getInstance().menuLabelText)
        bundle.putString(RAIL_NAME, railName)
        bundle.putString("item_list", AppCommonMethod.getAssetTitle(asset))
        logEventsForLogging(VIEW_ITEM, bundle)
    }

    /**
     * Same as railItemClickEvent except that only the linear media type gets channel, date and
     * time. The screen name is built from assetName, for example "Movies" gives "Movies Listing",
     * and assetName also serves as rail_name.
     */
    fun seeMoreListingItemEvent(asset: Asset, assetName: String) {
        val bundle = Bundle()
        bundle.putString(ITEM_CATEGORY, AppCommonMethod.getTagsFromAsset(asset, "Genre"))
        bundle.putString(ITEM_SUBGENRE, AppCommonMethod.getTagsFromAsset(asset, "SubGenre"))
        bundle.putString(ITEM_LANGUAGE, AppCommonMethod.getTagsFromAsset(asset, "Languages"))
        bundle.putString(ITEM_ID, asset.id.toString())
        bundle.putString(ITEM_NAME, asset.name)
        if (asset.type == SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.linear?.toInt()) {
            bundle.putString(ITEM_CHANNEL, asset.name)
            bundle.putString(PROGRAM_DATE, getProgramDate(asset))
            bundle.putString(PROGRAM_TIME, getProgramTime(asset))
        }
        bundle.putString(SCREEN_NAME, "$assetName Listing")
        bundle.putString(RAIL_NAME, assetName)
        bundle.putString("item_list", AppCommonMethod.getAssetTitle(asset))
        logEventsForLogging(VIEW_ITEM, bundle)
    }

    /**
     * One bundle, two event names: resume when isResume is true, watch otherwise. screen_name is
     * the asset's own name, unlike the rail events, which use the menu label.
     */
    fun watchNowResumeClickEvent(asset: Asset, isResume: Boolean) {
        val bundle = Bundle()
        bundle.putString("item_list", CONTENT_ACTION)
        bundle.putString(ITEM_CATEGORY, AppCommonMethod.getTagsFromAsset(asset, "Genre"))
        bundle.putString(ITEM_SUBGENRE, AppCommonMethod.getTagsFromAsset(asset, "SubGenre"))
        bundle.putString(ITEM_LANGUAGE, AppCommonMethod.getTagsFromAsset(asset, "Languages"))
        bundle.putString(ITEM_ID, asset.id.toString())
        bundle.putString(ITEM_NAME, asset.name)
        if (asset.type == SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.linear?.toInt()) {
            bundle.putString(ITEM_CHANNEL, asset.name)
            bundle.putString(PROGRAM_DATE, getProgramDate(asset))
            bundle.putString(PROGRAM_TIME, getProgramTime(asset))
        }
        bundle.putString(SCREEN_NAME, asset.name)
        if (isResume) {
            logEventsForLogging(RESUME, bundle)
        } else {
            logEventsForLogging(WATCH, bundle)
        }
    }

    /**
     * Chooses between remove_mylist and add_mylist by the flag. It carries no channel, date or
     * time fields, whatever the asset type.
     */
    fun addRemoveMylistEvent(asset: Asset, isRemove: Boolean) {
        val bundle = Bundle()
        bundle.putString("item_list", CONTENT_ACTION)
        bundle.putString(ITEM_CATEGORY, AppCommonMethod.getTagsFromAsset(asset, "Genre"))
        bundle.putString(ITEM_SUBGENRE, AppCommonMethod.getTagsFromAsset(asset, "SubGenre"))
        bundle.putString(ITEM_LANGUAGE, AppCommonMethod.getTagsFromAsset(asset, "Languages"))
        bundle.putString(ITEM_ID, asset.id.toString())
        bundle.putString(ITEM_NAME, asset.name)
        bundle.putString(SCREEN_NAME, asset.name)
        if (isRemove) {
            logEventsForLogging(REMOVE_MYLIST, bundle)
        } else {
            logEventsForLogging(ADD_MYLIST, bundle)
        }
    }

    /**
     * item_name prefixes the season text to the episode name with one space: seasonNumber "2" and
     * name "Pilot" give "2 Pilot". screen_name becomes assetName followed by " Episodes".
     */
    fun episodesItemClickEvent(asset: Asset, seasonNumber: String, assetName: String) {
        val bundle = Bundle()
        bundle.putString(ITEM_CATEGORY, AppCommonMethod.getTagsFromAsset(asset, "Genre"))
        bundle.putString(ITEM_SUBGENRE, AppCommonMethod.getTagsFromAsset(asset, "SubGenre"))
        bundle.putString(ITEM_LANGUAGE, AppCommonMethod.getTagsFromAsset(asset, "Languages"))
        bundle.putString(ITEM_ID, asset.id.toString())
        bundle.putString(RAIL_NAME, assetName)
        bundle.putString(ITEM_NAME, seasonNumber + " " + asset.name)
        bundle.putString(SCREEN_NAME, "$assetName Episodes")
        bundle.putString("item_list", AppCommonMethod.getAssetTitle(asset))
        logEventsForLogging(VIEW_ITEM, bundle)
    }

    /**
     * Logged as select_season with item_list "Episodes"; the asset tags describe the asset passed
     * in.
     */
    fun showsBtnClickEvent(asset: Asset, assetName: String) {
        val bundle = Bundle()
        bundle.putString("item_list", EPISODES)
        bundle.putString(ITEM_CATEGORY, AppCommonMethod.getTagsFromAsset(asset, "Genre"))
        bundle.putString(ITEM_SUBGENRE, AppCommonMethod.getTagsFromAsset(asset, "SubGenre"))
        bundle.putString(ITEM_LANGUAGE, AppCommonMethod.getTagsFromAsset(asset, "Languages"))
        bundle.putString(ITEM_ID, asset.id.toString())
        bundle.putString(ITEM_NAME, asset.name)
        bundle.putString(SCREEN_NAME, "$assetName Episodes")
        logEventsForLogging(SELECT_SEASON, bundle)
    }

    /**
     * Builds the same bundle as episodesItemClickEvent, but from the asset held in the progress
     * data.
     */
    fun episodesItemProgressClickEvent(progressBarData: ProgressBarData, seasonNumber: String, assetName: String) {
        val ASSET = progressBarData.assets
        // Copying into a local val lets Kotlin smart-cast it to non-null. When the progress data
        // holds no asset, nothing is logged at all.
        if (ASSET != null) {
            val bundle = Bundle()
            bundle.putString(ITEM_CATEGORY, AppCommonMethod.getTagsFromAsset(ASSET, "Genre"))
            bundle.putString(ITEM_SUBGENRE, AppCommonMethod.getTagsFromAsset(ASSET, "SubGenre"))
            bundle.putString(ITEM_LANGUAGE, AppCommonMethod.getTagsFromAsset(ASSET, "Languages"))
            bundle.putString(ITEM_ID, ASSET.id.toString())
            bundle.putString(RAIL_NAME, assetName)
            bundle.putString(ITEM_NAME, seasonNumber + " " + ASSET.name)
            bundle.putString(SCREEN_NAME, "$assetName Episodes")
            bundle.putString("item_list", AppCommonMethod.getAssetTitle(ASSET))
            logEventsForLogging(VIEW_ITEM, bundle)
        }
    }

    /**
     * rail_name is always "Trailers & More"; screen_name is the title of the content page the user
     * was on.
     */
    fun trailerAndMoreClick(asset: Asset, contentTitle: String) {
        val bundle = Bundle()
        bundle.putString(ITEM_CATEGORY, AppCommonMethod.getTagsFromAsset(asset, "Genre"))
        bundle.putString(ITEM_SUBGENRE, AppCommonMethod.getTagsFromAsset(asset, "SubGenre"))
        bundle.putString(ITEM_LANGUAGE, AppCommonMethod.getTagsFromAsset(asset, "Languages"))
        bundle.putString(ITEM_ID, asset.id.toString())
        bundle.putString(ITEM_NAME, asset.name)
        bundle.putString(SCREEN_NAME, contentTitle)
        bundle.putString(RAIL_NAME, TRAILER_AND_MORE)
        bundle.putString("item_list", AppCommonMethod.getAssetTitle(asset))
        logEventsForLogging(VIEW_ITEM, bundle)
    }

    /**
     * Same shape as trailerAndMoreClick, with rail_name fixed to "Related".
     */
    fun relatedClick(asset: Asset, contentTitle: String) {
        val bundle = Bundle()
        bundle.putString(ITEM_CATEGORY, AppCommonMethod.getTagsFromAsset(asset, "Genre"))
        bundle.putString(ITEM_SUBGENRE, AppCommonMethod.getTagsFromAsset(asset, "SubGenre"))
        bundle.putString(ITEM_LANGUAGE, AppCommonMethod.getTagsFromAsset(asset, "Languages"))
        bundle.putString(ITEM_ID, asset.id.toString())
        bundle.putString(ITEM_NAME, asset.name)
        bundle.putString(SCREEN_NAME, contentTitle)
        bundle.putString(RAIL_NAME, RELATED)
        bundle.putString("item_list", AppCommonMethod.getAssetTitle(asset))
        logEventsForLogging(VIEW_ITEM, bundle)
    }

    /**
     * Unlike the rail methods, this always adds channel, date and time, with no media type check.
     * item_name comes from getAssetTitle rather than asset.name. The channel name fills both
     * item_channel and screen_name.
     */
    fun epgItemClickEvents(asset: Asset, channelName: String) {
        val bundle = Bundle()
        bundle.putString(ITEM_CATEGORY, AppCommonMethod.getTagsFromAsset(asset, "Genre"))
        bundle.putString(ITEM_SUBGENRE, AppCommonMethod.getTagsFromAsset(asset, "SubGenre"))
        bundle.putString(ITEM_LANGUAGE, AppCommonMethod.getTagsFromAsset(asset, "Languages"))
        bundle.putString(ITEM_ID, asset.id.toString())
        bundle.putString(ITEM_NAME, AppCommonMethod.getAssetTitle(asset))
        bundle.putString(ITEM_CHANNEL, channelName)
        bundle.putString(PROGRAM_DATE, getProgramDate(asset))
        bundle.putString(PROGRAM_TIME, getProgramTime(asset))
        bundle.putString(SCREEN_NAME, channelName)
        bundle.putString(RAIL_NAME, SCHEDULE)
        bundle.putString("item_list", AppCommonMethod.getAssetTitle(asset))
        logEventsForLogging(VIEW_ITEM, bundle)
    }

    /**
     * Sends a reduced view_item with no genre, subgenre or language tags; the screen name comes
     * from the menu label in SharedPrefHelper.
     */
    fun onChannelClick(asset: Asset, railName: String) {
        val bundle = Bundle()
        bundle.putString(ITEM_ID, asset.id.toString())
        bundle.putString(ITEM_NAME, asset.name)
        bundle.putString(SCREEN_NAME, SharedPrefHelper.getInstance().menuLabelText)
        bundle.putString(RAIL_NAME, railName)
        bundle.putString("item_list", AppCommonMethod.getAssetTitle(asset))
        logEventsForLogging(VIEW_ITEM, bundle)
    }

    /**
     * The selected tab is sent as rail_name. getAssetTitle fills item_list, item_name and, for
     * linear assets, item_channel.
     */
    fun sponsoredPageEvent(asset: Asset, selectedTab: String, contentTitle: String) {
        val bundle = Bundle()
        bundle.putString(ITEM_CATEGORY, AppCommonMethod.getTagsFromAsset(asset, "Genre"))
        bundle.putString(ITEM_SUBGENRE, AppCommonMethod.getTagsFromAsset(asset, "SubGenre"))
        bundle.putString(ITEM_LANGUAGE, AppCommonMethod.getTagsFromAsset(asset, "Languages"))
        bundle.putString(ITEM_ID, asset.id.toString())
        bundle.putString("item_list", AppCommonMethod.getAssetTitle(asset))
        bundle.putString(ITEM_NAME, AppCommonMethod.getAssetTitle(asset))
        if (asset.type == SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.linear?.toInt()) {
            bundle.putString(ITEM_CHANNEL, AppCommonMethod.getAssetTitle(asset))
            bundle.putString(PROGRAM_DATE, getProgramDate(asset))
            bundle.putString(PROGRAM_TIME, getProgramTime(asset))
        }
        bundle.putString(SCREEN_NAME, contentTitle)
        bundle.putString(RAIL_NAME, selectedTab)
        logEventsForLogging(VIEW_ITEM, bundle)
    }

    /**
     * Logged as trx_buy under item_list "Content Action"; screenName may be null and is stored as
     * given.
     */
    fun onVipAssetClicked(asset: Asset, screenName: String?) {
        val bundle = Bundle()
        bundle.putString("item_list", CONTENT_ACTION)
        bundle.putString(ITEM_CATEGORY, AppCommonMethod.getTagsFromAsset(asset, "Genre"))
        bundle.putString(ITEM_SUBGENRE, AppCommonMethod.getTagsFromAsset(asset, "SubGenre"))
        bundle.putString(ITEM_LANGUAGE, AppCommonMethod.getTagsFromAsset(asset, "Languages"))
        bundle.putString(ITEM_ID, asset.id.toString())
        bundle.putString(ITEM_NAME, asset.name)
        bundle.putString(SCREEN_NAME, screenName)
        logEventsForLogging(TRX_BUY, bundle)
    }

    /**
     * Two flags pick two things. isVOD chooses the item_list value ("Content Action" or
     * "Schedule"), and isReminderAdded chooses the event name (set_reminder or unset_reminder).
     * Date and time are always included.
     */
    fun setUnsetReminder(asset: Asset, channelName: String, isReminderAdded: Boolean, isVOD: Boolean) {
        val bundle = Bundle()
        if (isVOD) bundle.putString("item_list", CONTENT_ACTION) else bundle.putString("item_list", SCHEDULE)
        bundle.putString(ITEM_CATEGORY, AppCommonMethod.getTagsFromAsset(asset, "Genre"))
        bundle.putString(ITEM_SUBGENRE, AppCommonMethod.getTagsFromAsset(asset, "SubGenre"))
        bundle.putString(ITEM_LANGUAGE, AppCommonMethod.getTagsFromAsset(asset, "Languages"))
        bundle.putString(ITEM_ID, asset.id.toString())
        bundle.putString(ITEM_NAME, AppCommonMethod.getAssetTitle(asset))
        bundle.putString(ITEM_CHANNEL, channelName)
        bundle.putString(PROGRAM_DATE, getProgramDate(asset))
        bundle.putString(PROGRAM_TIME, getProgramTime(asset))
        bundle.putString(SCREEN_NAME, channelName)
        if (isReminderAdded) logEventsForLogging(SET_REMINDER, bundle) else logEventsForLogging(UNSET_REMINDER, bundle)
    }

    // The asset start date is in seconds.
    fun getProgramDate(asset: Asset): String {
        val startDate = asset.startDate
        AppCommonMethod.getStartDate(startDate)
        val calendar = Calendar.getInstance()
        val tz = TimeZone.getDefault()
        // Multiplying by 1000 turns seconds into the milliseconds Calendar expects. The result is
        // formatted in the device's default time zone with US day and month names, and the pattern
        // has no space after the comma. Epoch 0 on a UTC device gives "Thu,1 Jan 1970".
        calendar.timeInMillis = asset.startDate * 1000
        val sdf = SimpleDateFormat("EEE,d MMM yyyy", Locale.US)
        sdf.timeZone = tz
        return sdf.format(calendar.time)
    }

    /**
     * Formats the asset start time as 12-hour hours and minutes followed by an AM/PM marker, in
     * the device's default time zone. Epoch 0 on a UTC device gives "12:00AM".
     */
    fun getProgramTime(asset: Asset): String {
        return try {
            val calendar = Calendar.getInstance()
            val tz = TimeZone.getDefault()
            calendar.timeInMillis = asset.startDate * 1000
            val sdf = SimpleDateFormat("hh:mmaaa", Locale.US)
            sdf.timeZone = tz
            sdf.format(calendar.time)
        } catch (e: Exception) {
            // Any exception while building the time is logged and turned into an empty string, so
            // callers receive "" under program_time instead of an exception.
            LogUtils.e("exception_time", e.toString())
            ""
        }
    }

    /**
     * Runs once, on first access to the object, and binds the analytics instance to the
     * application context rather than to any single screen.
     */
    init {
        firebaseAnalytics = FirebaseAnalytics.getInstance(SookaApplication.getInstance().applicationContext)
    }
}
