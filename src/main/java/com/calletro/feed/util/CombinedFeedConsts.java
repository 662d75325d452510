/*
 * Holds shared string keys and int codes for the combined feed: keys for per-entry fields, inline
 * link and question data, widget question data, banner and Facebook media fields, feed-type tags,
 * and a few int codes. The class has only static final constants and no behaviour. Changing a
 * value means every place that stores or reads data under the old string must change with it.
 * Several values differ from their constant names in case or wording, so any match must use the
 * string value itself, never one built from the constant's name.
 */
package com.calletro.feed.util;

public class CombinedFeedConsts {
    public static final String FEED_ENTRY = "feed_entry";

    public static final String POST_ID = "POST_ID";
    public static final String URL = "URL";
    public static final String LIKE_COUNT = "LIKE_COUNT";
    /**
     * The value is lower-case retweet_count, not RETWEETS_COUNT, so a key match must use this
     * exact string.
     */
    public static final String RETWEETS_COUNT = "retweet_count";
    public static final String COMMENT_COUNT = "COMMENT_COUNT";
    public static final String USER_LIKES = "USER_LIKES";
    /**
     * The stored key is USER_RETWEET, which is shorter than the constant name USER_RETWEETED.
     */
    public static final String USER_RETWEETED = "USER_RETWEET";
    public static final String CREATION_TIME = "CREATION_TIME";
    public static final String COMMENT_ID = "COMMENT_ID";
    public static final String MESSAGE = "MESSAGE";
    public static final String MEDIA_SRC = "MEDIA_SRC";
    public static final String MEDIA_THUMBNAIL = "MEDIA_THUMBNAIL";
    public static final String UNLIKE = "unlike";
    public static final String EMPTY_STRING = "";
    /**
     * ZERO is the one-character string "0", not an int, so it only compares equal to string
     * values.
     */
    public static final String ZERO = "0";
    public static final String POST_POSITION = "POST_POSITION";
    public static final String IS_POLL = "IS_POLL";
    /**
     * The show and hide values are lower-case snake case, unlike most keys here, and the two
     * differ only in their first word.
     */
    public static final String SHOW_FEED_POST_BUTTON = "show_feed_post_button";
    public static final String HIDE_FEED_POST_BUTTON = "hide_feed_post_button";

    //inline
    public static final String FEED_ENTRY_QUESTION = "FEED_ENTRY_QUESTION";
    /**
     * From here through the promotion link label, each value is exactly its constant name, so
     * these keys can be read straight from the code.
     */
    public static final String FEED_ENTRY_LINK = "FEED_ENTRY_LINK";
    public static final String FEED_ENTRY_PROMOTION_LINK = "FEED_ENTRY_PROMOTION_LINK";
    public static final String FEED_ENTRY_LINK_DURATION = "FEED_ENTRY_LINK_DURATION";
    public static final String FEED_ENTRY_LINK_ORIENTATION = "FEED_ENTRY_LINK_ORIENTATION";
    public static final String FEED_ENTRY_LINK_IS_TAKEOVER = "FEED_ENTRY_LINK_IS_TAKEOVER";
    public static final String FEED_ENTRY_LINK_IS_FULLSCREEN = "FEED_ENTRY_LINK_IS_FULLSCREEN";
    public static final String FEED_ENTRY_LINK_IS_TRANSPARENT = "FEED_ENTRY_LINK_IS_TRANSPARENT";
    public static final String FEED_ENTRY_PROMOTION_LINK_LABEL = "FEED_ENTRY_PROMOTION_LINK_LABEL";
    //live
    public static final String FEED_ENTRY_TIMESTAMP = "FEED_ENTRY_TIMESTAMP";
    /**
     * These live-entry media keys also equal their constant names, including the separate
     * thumbnail height and width keys.
     */
    public static final String FEED_ENTRY_IMAGE = "FEED_ENTRY_IMAGE";
    public static final String FEED_ENTRY_AUDIO = "FEED_ENTRY_AUDIO";
    public static final String FEED_ENTRY_VIDEO = "FEED_ENTRY_VIDEO";
    public static final String FEED_ENTRY_TEXT = "FEED_ENTRY_TEXT";
    public static final String FEED_ENTRY_IMAGE_THUMB = "FEED_ENTRY_IMAGE_THUMB";
    public static final String FEED_ENTRY_IMAGE_THUMB_HEIGHT = "FEED_ENTRY_IMAGE_THUMB_HEIGHT";
    public static final String FEED_ENTRY_IMAGE_THUMB_WIDTH = "FEED_ENTRY_IMAGE_THUMB_WIDTH";

    //inline
    public static final int INLINE_QUESTION_REQUEST_CODE = 6;

    /**
     * The INLINE_QUESTION_ and FEED_WIDGET_QUESTION_ key groups keep distinct prefixes, so inline
     * and widget question fields never share a key.
     */
    public static final String INLINE_QUESTION_ID = "INLINE_QUESTION_ID";
    public static final String INLINE_QUESTION_USER_ANSWER = "INLINE_QUESTION_USER_ANSWER";
    public static final String INLINE_QUESTION_LAST_UPDATED = "INLINE_QUESTION_LAST_UPDATED";
    public static final String INLINE_QUESTION_TEXT = "INLINE_QUESTION_TEXT";
    public static final String INLINE_QUESTION_ANSWERS = "INLINE_QUESTION_ANSWERS";

    public static final String FEED_WIDGET_QUESTION_TEMPLATE = "FEED_WIDGET_QUESTION_TEMPLATE";
    public static final String FEED_WIDGET_QUESTION_URL = "FEED_WIDGET_QUESTION_URL";
    public static final String FEED_WIDGET_TOTAL_DURATION = "FEED_WIDGET_TOTAL_DURATION";
    public static final String FEED_WIDGET_QUESTION_ENDS_AT = "FEED_WIDGET_QUESTION_ENDS_AT";
    public static final String FEED_WIDGET_QUESTION_IS_TAKEOVER = "FEED_WIDGET_QUESTION_IS_TAKEOVER";
    public static final String FEED_WIDGET_QUESTION_MAX_SCORE = "FEED_WIDGET_QUESTION_MAX_SCORE";
    public static final String FEED_WIDGET_QUESTION_CURRENT_POINTS = "FEED_WIDGET_QUESTION_CURRENT_POINTS";
    public static final String FEED_WIDGET_QUESTION_DURATION_LEFT_IN_SEC = "FEED_WIDGET_QUESTION_DURATION_LEFT_IN_SEC";

    public static final String AD_UNIT_ID = "AD_UNIT_ID";
    /**
     * FEED_ENTRY_INLINE holds widgets_question, a value unrelated to its name, and FEED_ENTRY_ID
     * and FEED_ID are lower-case, so these three must be copied as written.
     */
    public static final String FEED_ENTRY_INLINE = "widgets_question";
    public static final String FEED_ENTRY_ID = "feed_entry_id";

    public static final String FEED_NAME = "FEED_NAME";

    public static final String FEED_ID = "feed_id";

    /**
     * POST_A_COMMENT through TAKE_PICTURE are the ints 1 to 5 written in hex, and
     * INLINE_QUESTION_REQUEST_CODE above is 6, so these six codes are all distinct and any new
     * code needs a value outside 1 to 6.
     */
    public static final int POST_A_COMMENT = 0x001;
    public static final int POST_A_POST = 0x002;
    public static final int RETWEETED = 0x003;
    public static final int SELECT_PICTURE = 0x004;
    public static final int TAKE_PICTURE = 0x005;

    /**
     * The two right-logo keys hold feed_right_banner and feed_banner_tablet, and neither matches
     * its constant name.
     */
    public static final String FEED_RIGHT_LOGO_URL_CATEGORY_ID_KEY = "feed_right_banner";
    public static final String FEED_RIGHT_LOGO_IMAGE_JSON_KEY = "feed_banner_tablet";

    public static final String FEED_BANNER_EXPOSURE_TIME = "FEED_BANNER_EXPOSURE_TIME";
    public static final String FEED_BANNER_LINK = "FEED_BANNER_LINK";
    public static final String FEED_BANNER_KIND = "FEED_BANNER_KIND";
    public static final String FEED_BANNER_LOCATION = "FEED_BANNER_LOCATION";

    public static final String FB_OBJECT_TYPE = "FB_OBJECT_TYPE";
    /**
     * FEED_FB_MEDIA_OBJECT_ID maps to the shorter value FEED_FB_MEDIA.
     */
    public static final String FEED_FB_MEDIA_OBJECT_ID = "FEED_FB_MEDIA";

    public static final String ACTOR_IMAGE_URL = "ACTOR_IMAGE_URL";
    public static final String ACTOR_NAME = "ACTOR_NAME";

    /**
     * Most feed-type tags equal their names, but the Instagram tag is lower-case and the two
     * banner tags are the plain words banner and broadcasterBanner, so a switch over these values
     * must list them exactly as written.
     */
    public static final String FEED_TYPE_WELCOME = "FEED_TYPE_WELCOME";
    public static final String FEED_TYPE_COMMENT = "FEED_TYPE_COMMENT";
    public static final String FEED_TYPE_POST = "FEED_TYPE_POST"; //** new post
    public static final String FEED_TYPE_VIDEO = "FEED_TYPE_VIDEO";
    public static final String FEED_TYPE_IMAGE = "FEED_TYPE_IMAGE";
    public static final String FEED_TYPE_LINK = "FEED_TYPE_LINK";
    public static final String FEED_TYPE_QUESTION = "FEED_TYPE_QUESTION";
    public static final String FEED_TYPE_CONNECT = "FEED_TYPE_CONNECT";
    public static final String FEED_TYPE_TWEET = "FEED_TYPE_TWEET";
    public static final String FEED_TYPE_END = "FEED_TYPE_END";
    public static final String FEED_TYPE_TEXT = "FEED_TYPE_TEXT";
    public static final String FEED_TYPE_INSTAGRAM_MEDIA = "feed_type_instagram_media";
    public static final String FEED_TYPE_BANNER = "banner";
    public static final String FEED_TYPE_BROADCASTER_BANNER = "broadcasterBanner";

    public static final String FEED_ENTRY_TYPE = "feed_entry_type";

    public static final String FEED_POST_JSON = "feed_post_json";
}
