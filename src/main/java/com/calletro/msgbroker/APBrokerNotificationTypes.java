/*
 * Defines integer codes for message-broker notifications, grouped by feature. Each code is a small
 * offset added to a high base: 0x10000000 (268435456) for general broker, player, store, feed,
 * achievement, chat and group-chat events, 0x20000000 for challenge, score and leaderboard events,
 * and 3 << 28 for audio-sync detection. As interface fields, all of them are implicitly public
 * static final. Every value in the document is distinct, so a code identifies one notification.
 */
package com.calletro.msgbroker;

public interface APBrokerNotificationTypes {
    
    /**
     * Offsets within the 0x10000000 band are not listed in order, so scan the whole file before
     * reusing a number for a new code.
     */
    int AP_BROKER_PLAYER_STREAM_EMPTY						= 1 + 0x10000000;
    int AP_BROKER_END_USER_PROFILE_UPDATE_RESULT			= 2 + 0x10000000;
	int AP_BROKER_C2C_VERIFICATION_RESULT					= 3 + 0x10000000;
	int AP_BROKER_REDEEM_WINDOW_CLOSED						= 4 + 0x10000000;
	int AP_BROKER_STOREFRONT_PURCHASE_SUCCESS				= 5 + 0x10000000;
	int AP_BROKER_STOREFRONT_PURCHASE_FAILD					= 6 + 0x10000000;
	int AP_BROKER_STOREFRONT_CLOSED							= 7 + 0x10000000;
	int AP_BROKER_STOREFRONT_ERROR							= 8 + 0x10000000;
	int AP_BROKER_STOREFRONT_MARKET_NOT_INITIALIZED			= 9 + 0x10000000;
	/**
	 * The offset 283 lies far outside the other small offsets, giving 268435739.
	 */
	int AP_BROKER_AUTHORIZATION_SUCCESS						= 283 + 0x10000000;
	int FEED_BROADCAST_ON                                   = 32 + 0x10000000;
	int LOADING_SEQUENCE_RELOAD_LOCALIZATION                = 31 + 0x10000000;
	int FEED_BROADCAST_OFF                                  = 42 + 0x10000000;
	int ACTIVITY_MOVED_TO_BACKGROUND                        = 23 + 0x10000000;
	
	/*
	 * Achievement Center's triggers
	 */
	int ACHIEVEMENT_CENTER_TRIGGER_SHARE_ON_FACEBOOK				= 10 + 0x10000000;
	/**
	 * Achievement triggers take the consecutive offsets 10 through 22 in this band, from the
	 * Facebook share trigger up to the activity-stopped trigger.
	 */
	int ACHIEVEMENT_CENTER_TRIGGER_SHARE_ON_TWITTER					= 11 + 0x10000000;
	int ACHIEVEMENT_CENTER_TRIGGER_ITEM_ADDED_TO_FAVORITES 			= 12 + 0x10000000;
	int ACHIEVEMENT_CENTER_TRIGGER_ITEM_WATCHED						= 13 + 0x10000000;
	int ACHIEVEMENT_CENTER_TRIGGER_FRIEND_ADDED						= 14 + 0x10000000;	
	int ACHIEVEMENT_CENTER_TRIGGER_QUESTION_ANSWERED_CORRECTLY		= 15 + 0x10000000;
	int ACHIEVEMENT_CENTER_TRIGGER_POLL_ANSWERED					= 16 + 0x10000000;
	int ACHIEVEMENT_CENTER_TRIGGER_TWEET_ON_TWITTER					= 17 + 0x10000000;
	int ACHIEVEMENT_CENTER_TRIGGER_REMINDER_ADDED					= 18 + 0x10000000;	
	int ACHIEVEMENT_CENTER_TRIGGER_ACHIEVEMENT_ACHIEVED				= 19 + 0x10000000; 
	int ACHIEVEMENT_CENTER_TRIGGER_SMS_OVERLAY_OPENED				= 20 + 0x10000000;
	int ACHIEVEMENT_CENTER_TRIGGER_ACTIVITY_STARTED					= 21 + 0x10000000;
	int ACHIEVEMENT_CENTER_TRIGGER_ACTIVITY_STOPPED					= 22 + 0x10000000;
	
	int SWIPE_PAGE_EVENT                                            = 29 + 0x10000000;
	int AP_BROKER_FORCE_REFRESH_ACTION                              = 30 + 0x10000000;
	
	/*
	|---------------------------------------------
	| Broker notifications for Facebook
	|---------------------------------------------
	*/
	int FACEBOOK_LOGIN_SUCCEEDED                                    = 25 + 0x10000000;
	
	int LOG_EVENT													= 27 + 0x10000000;
	
	int SUBSCRIPTION_PURCHASE_SUCCEEDED								= 28 + 0x10000000;
	
	int AP_BROKER_URLSCHEME_FINISHED								= 26 + 0x10000000;
	
    /*
     * Challenge, score and leaderboard notifications
     */
    int UPDATE_USER_DATA                                            = 4 + 0x20000000;
    /**
     * Challenge and leaderboard codes use the separate base 0x20000000, so their offsets 0 to 21
     * never collide with same-numbered codes in the 0x10000000 band.
     */
    int INIT_ACHIEVEMENT_CENTER                                     = 5 + 0x20000000;
    int GET_USER_SCORE                                              = 6 + 0x20000000;
    int UPDATE_USER_SCORE                                           = 7 + 0x20000000;
    int GET_LEADERBOARD                                             = 8 + 0x20000000;
    int LOAD_LEADERBOARD                                            = 9 + 0x20000000;
    int CHALLENGE_LOADED                                            = 1 + 0x20000000;
    int ACTION_SUCCESS                                              = 3 + 0x20000000;
    int FIRE_ACTION                                                 = 2 + 0x20000000;
    int LOAD_CHALLENGE                                              = 0 + 0x20000000;
    int LOAD_FRIENDS_LEADERBOARD                                    = 18 + 0x20000000;
    int SHOW_WELCOME                                                = 16 + 0x20000000;
    int SHOW_WELCOME_BACK                                           = 17 + 0x20000000;
    int USER_DATA_UPDATE_COMPLETED                                  = 19 + 0x20000000;
    int SHOW_WINNER_VIEW                                            = 20 + 0x20000000;
    int SHOW_UlTIMATE_QUESTION                                      = 21 + 0x20000000;
    
    /**
     * These three are boxed Integer constants, unlike the rest, so compare them with equals or
     * after unboxing rather than by reference.
     */
    Integer FEED_EPISODE_ENDED                                      = 44 + 0x10000000;
    Integer FEED_CONNECTED_TO_SOCIAL                                = 45 + 0x10000000;
    Integer FEED_LIVE_TOGGLE                                        = 46 + 0x10000000;
    
    int FEED_NEW_EVENTS                                             = 43 + 0x10000000;
      

    /*
     * |---------------------------------------------
	 * | Broker notifications for Chat
	 * |---------------------------------------------
	 */
	// User recieved a new chat message (e.g. in group chat or private)
	int CHAT_RECEIVED_NEW_MESSAGE                                   = 80 + 0x10000000;
	
	
	 /*
     * |---------------------------------------------
	 * | Broker notifications for Group Chat
	 * |---------------------------------------------
	 */
	// User received exception in group chat broadcast
	int GROUP_CHAT_BROADCAST_EXCEPTION                             = 10 + 0x1000000;
	// User disconnected from group chat broadcast
	int GROUP_CHAT_BROADCAST_OFF									= 136 + 0x10000000;
	// User connected to group chat broadcast
	int GROUP_CHAT_BROADCAST_ON								  		= 135 + 0x10000000;
	// User recieved new events in group chat broadcast
	int GROUP_CHAT_FEED_NEW_EVENTS								   	= 134 + 0x10000000;
	// User didn't receive new events in group chat broadcast
	int GROUP_CHAT_FEED_NO_NEW_EVENTS							  	= 137 + 0x10000000;
	
	    
    /**
     * 3 << 28 equals 0x30000000 (805306368), a third base distinct from the other two, so the
     * audio-sync codes are 805306368 and 805306369.
     */
    int AUDIO_SYNC_DETECTION_ON_PAYLOAD                             = 0 + (3 << 28);
    int AUDIO_SYNC_DETECTION_ON_ERROR                               = 1 + (3 << 28);
    
}
