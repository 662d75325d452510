/*
 * Holds the string keys shared by the achievement code: Siren action names, JSON property names
 * read from entities and sent in requests, and keys for values stored in AppData and preferences.
 */
package com.calletro.achievement.util;

public class AchievementConsts {

    public static final String FRIENDS_IDS = "friends_ids";
    /**
     * Differs from FRIENDS_IDS by the [] suffix; UpdateUserRequest puts FRIENDS_IDS, not this one,
     * into its request map.
     */
    public static final String FRIENDS_IDS_PROPERTY = "friends_ids[]";
    public static final String DESCRIPTION = "description";
    public static final String STARTS_AT = "starts_at";
    public static final String ENDS_AT = "ends_at";
    public static final String SIREN_ACTION_CREATE_USER_ACTION = "create_user_action";
    public static final String WITH_REFS = "refs[]";
    public static final String SIREN_ACTION_UPDATE_USER = "update_user";
    public static final String SIREN_ACTION_PUT_USER = "put_user";
    public static final String SIREN_ACTION_LIST_CHALLENGES = "list_challenges";
    public static final String SIREN_ACTION_GET_FRIENDS_LEADERBOARD = "challenge_user_friends_leaderboard";
    public static final String ACTIVE = "active";
    public static final String NAME = "name";
    public static final String ID = "id";
    public static final String ACCOUNT_ID = "account_id";
    /**
     * The constant name and its value differ: the external id is sent under the key social_uid.
     */
    public static final String EXTERNAL_ID = "social_uid";
    public static final String CHALLENGE_ID = "challenge_id";
    public static final String SIREN_ACTION_GET_USER_DATA = "user_data";
    public static final String SIREN_ACTION_SHOW_WINNER = "show_winner";
    public static final String SIREN_ACTION_WELCOME_BACK = "welcome_back";
    /**
     * AppData keys under which AchievementCenterUtil stores the challenge list and the user as
     * JSON.
     */
    public static final String CHALLENGES_KEY = "challenges_key";
    public static final String ACHIEVEMENT_USER_KEY = "achievement_user";
    public static final String USER = "user";
    public static final String ACHIEVEMENT_CHALLENGE_KEY = "achievement_challenge_";

    public static final String CHALLENGE_LEADERBOARD = "challenge_leaderboard";

    public static final String SCORE = "score";
    public static final String RANK = "rank";
    public static final String PROFILE_PIC_URL = "profile_picture_url";

    /**
     * Prefix only; the challenge id is appended to form each preference key.
     */
    public static final String IS_CHALLENGE_ENTERED_KEY = "is_challenge_entered_";

    public static final String CHALLENGE_METADATA = "challenge_metadata";
    public static final String TIMELINE_ID = "timeline_id";

    public static final String ACTION_ICON_URL = "action_icon_url";
    public static final String ACTION_NAME = "action_name";
    public static final String ACTION_POINTS = "action_points";
    public static final String TITLE = "title";

    public static final String ACTION = "action";
    public static final String POINTS = "points";
    /**
     * Entity property names for an action's enabled and visible flags, read by
     * AchievementCenterUtil when building actions and display rows.
     */
    public static final String ACTION_IS_ENABLED = "enabled";
    public static final String ACTION_IS_VISIBLE = "visible";
    public static final String ACHIEVEMENT_COLOR_CUSTOMIZATION = "achievementColorCustomization";
    public static final String ACTION_IMAGE_URL = "image_url";
    /**
     * IMAGE_URL and ACTION_IMAGE_URL hold the same key, so either one reads the same property.
     */
    public static final String IMAGE_URL = "image_url";

    public static final String COMPLETED = "completed";
    public static final String DEVICE_ID = "device_id";
    public static final String ARN = "arn";
    public static final String CHALLENGE = "challenge";
    public static final String CHALLENGE_NAME = "challenge_name";
    public static final String DEVICES_IDS = "devices_ids";
}
