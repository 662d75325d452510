/*
 * Sends analytics events through one Facebook AppEventsLogger, which is built from the application
 * context the first time the object is used. Each logging method puts its string arguments into a
 * Bundle, keyed by names from FacebookConstants, and passes it to the logger with an event name.
 * The caller supplies the values, and for quartile also the event name, so the constants serve
 * both as parameter keys and as ready-made values.
 */
package com.dalbenix.sott.facebookappevents

import android.os.Bundle
import com.facebook.appevents.AppEventsLogger
import com.kaltura.client.types.Asset
import com.dalbenix.sott.SookaApplication
import com.dalbenix.sott.facebookappevents.FacebookEvents.FacebookConstants.LOG_FB_LOGIN_EVENT
import com.dalbenix.sott.facebookappevents.FacebookEvents.FacebookConstants.PARTNER
import com.dalbenix.sott.facebookappevents.FacebookEvents.FacebookConstants.SIGN_UP_METHOD
import com.dalbenix.sott.facebookappevents.FacebookEvents.FacebookConstants.USER_ID
import com.dalbenix.sott.facebookappevents.FacebookEvents.FacebookConstants.USER_TYPE
import com.dalbenix.sott.facebookappevents.FacebookEvents.FacebookConstants.VIDEO_ACTION
import com.dalbenix.sott.facebookappevents.FacebookEvents.FacebookConstants.VIDEO_DURATION
import com.dalbenix.sott.facebookappevents.FacebookEvents.FacebookConstants.VIDEO_ID
import com.dalbenix.sott.facebookappevents.FacebookEvents.FacebookConstants.VIDEO_PROGESS
import com.dalbenix.sott.facebookappevents.FacebookEvents.FacebookConstants.VIDEO_TITLE

object FacebookEvents {

    /**
     * Assigned in init before any method can run, so the methods use it without a null check.
     */
    private var fbeventLogger: AppEventsLogger

    /**
     * Runs on the first access to FacebookEvents, so SookaApplication.getInstance() must already
     * give a usable context by then.
     */
    init {
        fbeventLogger = AppEventsLogger.newLogger(SookaApplication.getInstance().applicationContext)
    }

    /**
     * Holds event names, Bundle keys and progress labels; each quartile comes as a percentage
     * label, a short watched label and a full event name.
     */
    object FacebookConstants {
        const val LOG_FB_LOGIN_EVENT = "login"
        const val LOG_FB_VIDEO_PLAY_EVENT = "video_play"

        //Constant for player
        const val VIDEO_TITLE = "video_title"
        const val VIDEO_ID = "video_id"
        const val VIDEO_ACTION = "video_action"
        const val VIDEO_PROGESS = "video_progress"
        const val VIDEO_DURATION = "video_duration"
        const val USER_ID = "user_id"
        const val USER_TYPE = "user_type"
        const val PARTNER = "partner"
        const val SIGN_UP_METHOD = "sign_up_method"
        const val SIGN_UP_METHOD_EMAIL = "Email"
        const val PLAY = "Play"
        const val HUNDRED_PERCENT = "100%"
        const val FIRST_QUARTILE_WATCHED = "25_pct_watched"
        const val SECOND_QUARTILE_WATCHED = "50_pct_watched"
        const val THIRD_QUARTILE_WATCHED = "75_pct_watched"
        const val PLAYER_PLAY_END = "100_pct_watched"
        const val TWENTYFIVE_PERCENT = "25%"
        const val FIFTY_PERCENT = "50%"
        const val SEVENTYFIVE_PERCENT = "75%"
        const val NONE = "none"
        const val EVENT_FIRST_QUARTILE = "video_25_pct_watched"
        const val EVENT_SECOND_QUARTILE = "video_50_pct_watched"
        const val EVENT_THIRD_QUARTILE = "video_75_pct_watched"
        const val EVENT_PLAYER_PLAY_END = "video_100_pct_watched"
    }

    /**
     * Logs the login event with four string parameters, sent exactly as passed with no checks.
     */
    fun logFbEventLogin(signUpMethod: String, userID: String, userType: String, partner: String) {
        val bundle = Bundle()
        bundle.putString(SIGN_UP_METHOD, signUpMethod)
        bundle.putString(USER_ID, userID)
        bundle.putString(USER_TYPE, userType)
        bundle.putString(PARTNER, partner)
        fbeventLogger.logEvent(LOG_FB_LOGIN_EVENT, bundle)
    }

    /**
     * Logs progress under the caller's eventName, such as EVENT_FIRST_QUARTILE. currentClipTime is
     * stored under VIDEO_DURATION and videoPercentage under VIDEO_PROGESS.
     */
    fun quartile(asset: Asset, currentClipTime: String, videoPercentage: String, videoAction: String, eventName: String) {
        val bundle = Bundle()
        bundle.putString(VIDEO_ID, asset.id.toString())
        bundle.putString(VIDEO_TITLE, asset.name)
        bundle.putString(VIDEO_DURATION, currentClipTime)
        bundle.putString(VIDEO_ACTION, videoAction)
        bundle.putString(VIDEO_PROGESS, videoPercentage)
        fbeventLogger.logEvent(eventName, bundle)
    }

    fun logPlayerEventPlay(asset: Asset, videoAction: String) {
    }
}
