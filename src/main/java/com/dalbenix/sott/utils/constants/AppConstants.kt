/*
 * Gathers the app's shared values: fragment tags, bundle keys, tab ids, image path pieces,
 * metadata field names, snackbar settings, cipher names and Int codes. Nothing here computes
 * anything, and DRAWER_OPEN is the only member that can change.
 */
package com.dalbenix.sott.utils.constants

/**
 * As an object this is one shared instance. Const members are inlined into callers at compile
 * time, while plain val and var members are read from the instance when used.
 */
object AppConstants {

    const val TAG_VIDEO_QUALITY_FARGMENT = "VideoQualityFragment"
    const val TAG_EXIT_FRAGMENT = "ExitFragment"
    const val TAG_LANGUAGE_SELECTION = "LanguageSelection"
    const val TAG_LANGUAGE_FARGMENT = "LanguageFragment"
    const val TAG_HELP_FARGMENT = "HelpFragment"
    const val TAG_LOGOUT_FARGMENT = "LogoutFragment"
    const val TAG_MORE_FRAGMENT = "MoreFragment"
    const val TAG_No_INTERNET_FRAGMENT = "NoInternetFragment"
    const val TAG_SEARCH_FRAGMENT = "SearchFragment"
    const val TAG_HOME_FRAGMENT = "HomeFragment"
    const val TAG_EPG_FRAGMENT = "EpgFragment"
    const val TAG_ERROR_FRAGMENT = "ERROR_FRAGMENT"
    const val TAG_PROFILE_FRAGMENT = "ProfileFragment"
    const val TAG_MANAGE_DEVICE_FARGMENT = "ManageDeviceFragment"
    const val TAG_TRAILER_FRAGMENT = "TRAILER_FRAGMENT"
    const val TAG_EPISODES_FRAGMENT = "EPISODES_FRAGMENT"
    const val TAG_SEASONS_FRAGMENTS = "SEASONS_FRAGMENTS"
    const val TAG_TRACKS_FRAGMENT = "TRACKS_FRAGMENT"
    /**
     * Plain val rather than const, unlike its neighbours. It is not a compile-time constant, so it
     * cannot appear in an annotation argument. The same holds for the language keys and
     * C_W_PREFERENCES below.
     */
    val TAG_SEE_MORE_FRAGMENT = "SEE_MORE_FRAGMENT"
    const val TAG_RELATED_FRAGMENT = "Related Fragment"
    const val TAG_SPONSORED_FRAGMENT = "Sponsored Fragment"
    const val TAG_QR_FRAGMENT = "QRFragment"
    const val TAG_SNACKBAR_FRAGMENT = "snackbarFragment"
    const val API_KEY_MOB = "YOUR_MOBILE_API_KEY"


    const val ACTIVE = "ACTIVE"
    const val CATALOGUE = ""
    const val MY_WATCHLIST = "My Watchlist"
    const val WATCHLIST_PARTNER_TYPE = "1"
    val DEFAULT_APP_LANGUAGE = "APP_LANG"
    val DEFAULT_AUDIO_LANGUAGE = "AUDIO_LANG"
    val DEFAULT_SUBTITLE_LANGUAGE = "SUBTITLE_LANG"
    const val VIDEO_QUALTIY_LOW = "Low Quality"
    const val VIDEO_QUALTIY_MEDIUM = "Medium Quality"
    const val VIDEO_QUALTIY_HIGH = "High Quality"
    const val PACKAGE_ID = "PackageID"
    const val BillingId = "BillingId"
    const val MAXIS_BILLING = "Maxis Billing"
    val C_W_PREFERENCES = "c_watching"
    const val FIRST_TIME_LOG_IN_NAME = "first time login"
    const val SNACKBAR_TEXT_DISMISS = "Dismiss"
    const val SNACK_TEXT_WATCH_IN = "Watch Now"
    const val BUNDLE_TOTAL_SIZE = "bundle_total_size"
    const val LIVE_EVENT_PROGRAM_START_DATE = "LiveEventProgramStartDate"
    const val LIVE_EVENT_PROGRAM_END_DATE = "LiveEventProgramEndDate"
    /**
     * LOAD_PLAYER has the same value, 1, as SET_UP_LINEAR_ACTIVITY_DATA, so a comparison against
     * the number alone cannot tell the two apart.
     */
    const val LOAD_PLAYER = 1
    const val OPEN_CALENEDER = 2
    /**
     * The only var in the object: one process-wide flag that starts true, so every reader sees the
     * last value written from anywhere in the app.
     */
    var DRAWER_OPEN: Boolean = true
    const val NO_DATA = "No Data"
    const val NO_ASSET = "No Asset"
    const val WELCOME_SCREEN_VIA = "welcomeVia"
    const val DASH_WIDEVINE = "dash_widevine"
    const val KEY_ENTRY_ID = "entryId"
    const val KEY_THUMB_HASHMAP: String = "THUMB_HASHMAP"
    /**
     * Tab ids are the digit strings 0 to 7, so they are compared as text, not as numbers.
     */
    const val TAB_HOME = "0"
    const val TAB_TV_SHOW = "1"
    const val TAB_MOVIES = "2"
    const val TAB_SPORTS = "3"
    const val TAB_LIVE_TV = "4"
    const val TAB_SEARCH = "5"
    const val TAB_PROFILE = "6"
    const val TAB_EPG = "7"

    const val TAB_NAME = "TabNames"
    const val MOVIES = "MOVIES"
    const val EXPIRED = "EXPIRED"
    const val TRENDING = "TRENDING"
    const val EPISODES = "EPISODES"
    const val IS_CLOSED_SERIES = "is_closed_series"
    const val IS_EPISODE_WITHOUT_PARENT = "is_episode_parent"
    const val ASSET_ID = "assetId"
    const val MEDIA_TYPE = "mediaType"
    const val DEVICE_NAME = "device_name"
    const val NO_ERROR_MESSAGE = "No error message"
    const val IS_TRICK_MODE_ENABLED = "isTrickModeEnabled"
    const val SUBSCRIPTION_BASE_URL = ""
    /**
     * WIDTH and HEIGHT end in a slash so a number can follow, while QUALITY already carries its
     * value. For example, WIDTH + 300 + HEIGHT + 169 + QUALITY gives
     * /width/300/height/169/quality/100.
     */
    const val QUALITY = "/quality/100"
    const val WIDTH = "/width/"
    const val HEIGHT = "/height/"
    const val RATIO_16X9 = "16x9"
    const val RATIO_9X16 = "9x16"
    const val RATIO_2X3 = "2x3"

    const val DASH = "DASH"
    const val BUNDLE_FROM_SEARCH = "from_search"
    const val PROGRAM_ASSET = "program_asset"
    const val RAIL_NAME_LIVETV = "Live TV"
    const val RAIL_NAME_MOVIES = "Movies"
    const val RAIL_NAME_TVSHOWS = "TV Shows"
    const val RAIL_NAME_COLLECTION = "Collections"
    const val LIVECHANNEL_RAIL = "LIVE-CHANNEL"

    const val BUNDLE_RAILCOMMON_DATA = "bundle_railcommon_data"

    /**
     * The Int codes spread through this object take the values 1 to 14. Each value is distinct
     * except 1, which LOAD_PLAYER and SET_UP_LINEAR_ACTIVITY_DATA share.
     */
    const val RELATED_LIST = 4
    const val SERIES = "Series"
    const val EPISODES_LIST = "episodesList"

    const val SET_UP_MOVIEDETAILS_ACTIVITY_DATA = 6;
    const val SET_UP_SPONSEREDDETAILS_ACTIVITY_DATA = 12;
    const val SET_UP_LINEAR_ACTIVITY_DATA = 1;

    const val BUNDLE_TITLE = "title"
    const val BUNDLE_DESCRIPTION = "description"
    const val BUNDLE_TAB_ID = "bundle_tab_id"
    const val BUNDLE_DESCRIPTION_2 = "description2"
    const val BUNDLE_DESCRIPTION_3 = "description3"
    const val CONTENT_TITLE = "contentTitle"
    const val TRAILER_AND_MORE = "trailerAndMore"
    const val BUNDLE_SCREEN_WIDGET = "screen_widget"
    const val TRAILERS_AND_MORE = 3
    const val SEARCH_ACTION = 8
    const val AUTO_SEARCH_ACTION = 9
    const val SHOWS_BUTTON = 7
    const val MANAGE_DEVICE = 10
    const val MY_LIST = 5
    const val CLICKED_CHECKBOX = "clickedCheckBox"
    const val EPISODE_NUMBER = "EpisodeNumber"
    const val SEASON_POSITION = "seasonPosition"
    const val ASSET_POSITION = "assetPosition"
    const val ASSET_LIST = "assets_list"
    const val DIRECTORS = "Director"
    const val ACTORS = "Actors"
    const val GENRE = "Genre"
    const val BRAND = "Brand"
    const val BRAND_VALUE = "105"
    const val PROVIDER_CONTENT_TIER = "ProviderContentTier"
    const val SORT_TYPE = "SortType"
    const val LANGUAGE = "Languages"
    const val SUBTITLE_LANGUAGE = "SubtitleLanguages"
    const val YEAR = "Year"
    const val SEASON_NAME = "SeasonName"
    const val SEASON_NUMBER = "SeasonNumber"
    const val SERIES_NAME = "SeriesName"
    const val PARENTAL_RATING = "ParentalRating"
    const val PROVIDER = "Provider"
    const val SUB_GENRE = "SubGenre"
    const val SERIES_ID = "SeriesId"
    const val PRODUCER = "Producer"
    /**
     * ENCODING_METHOD uses the algorithm/mode/padding form that javax.crypto.Cipher.getInstance
     * accepts. ALGORITHM matches its first part, which a key spec for that cipher needs, and
     * CHARACTER_SET names the charset for turning text into bytes.
     */
    const val CHARACTER_SET =  "UTF-8"
    const val ALGORITHM =  "AES"
    const val ENCODING_METHOD = "AES/ECB/PKCS5Padding"
    const val SHA256 = "SHA256"
    /**
     * Holds the same string as PROVIDER_CONTENT_TIER, so either name gives the same key.
     */
    const val ProviderContentTier = "ProviderContentTier"

    const val BUNDLE_ASSET = "bundle_asset"
    const val VIDEO_TRACKS = "Video Tracks"
    const val CONNECTED_TV = "Connected TV"
    const val MOVIE_DETAIL_PAGE_SELECTED_ITEM = "selectedItem"


    const val IS_SPONSORED = "IsSponsored"
    const val PLAYBACK_START_DATE = "PlaybackStartDate"
    const val PLAYBACK_END_DATE = "PlaybackEndDate"
    const val IS_LIVE_PLAYER = "isLivePlayer"
    const val FINAL_BILL = "FINAL BILL"
    /**
     * Held as a String, so it is sent as text and must be parsed before any arithmetic.
     */
    const val KALTURA_REFRESH_TOKEN_SESSION_DURATION = "1814400"


    const val LINEAR_ASSET = "linear_asset"
    const val LINEAR_ASSET_NAME = "linear_asset_name"

    /**
     * The five SNACKBAR_TYPE values are all distinct strings, so a when on a stored type matches
     * exactly one of them.
     */
    const val SNACKBAR_TYPE_BUTTONS_AND_ICON = "buttons and icon"
    const val BUNDLE_QR_CODE = "qr_code"
    const val BUNDLE_SNACKBAR_TYPE = "snackbar_type"
    const val SNACKBAR_TYPE_ONE_BUTTON = "snackbar_onebutton"
    const val SNACKBAR_TYPE_NO_BUTTON = "snackbar_nobutton"
    const val SNACKBAR_TYPE_NO_BUTTON_HAVE_ICON = "snackbar_nobutton_have_icon"
    const val SNACKBAR_TYPE_TWO_BUTTONS = "snackbar_twobuttons"
    const val BUNDLE_SNACKBAR_ICON = "snackbar_icon"
    const val BUNDLE_SNACKBAR_BUTTON1_TEXT = "snackbar_button1"
    const val BUNDLE_SNACKBAR_BUTTON2_TEXT = "snackbar_button2"
    const val SNACKBAR_MESSAGE = "snackbar_msg"
    const val BUNDLE_IS_OK_CANCEL = "isOkCancel"
    const val BUNDLE_NEGATIVE_TEXT = "negativeText"
    const val BUNDLE_POSITIVE_TEXT = "positveText"
    const val BUNDLE_EPISODES_LIST = "bundle_episodes_list"
    const val BUNDLE_SEASONS_LIST = "seasons_list"
    const val BUNDLE_BOXSET_HASH_MAP = "bundle_boxset_hash_map"
    /**
     * Typed Long, so it passes to Long parameters without conversion.
     */
    const val SNACKBAR_VISIBILITY_TIME: Long = 5000
    const val BUNDLE_AUTOHIDE_SNACKBAR = "Autohide Snackbar"

    /**
     * TAG_META_SERIES_ID differs only in case from SERIES_ID ("SeriesID" against "SeriesId"), so a
     * case-sensitive lookup with one misses a key stored under the other. The season and episode
     * tags equal SEASON_NUMBER and EPISODE_NUMBER exactly.
     */
    const val TAG_META_SERIES_ID = "SeriesID"
    const val TAG_META_SEASON_NUMBER = "SeasonNumber"
    const val TAG_META_EPISODE_NUMBER = "EpisodeNumber"
    const val GET_ACTIVE_SUBSCRIPTION = 11

    const val LINEAR_EVENT_CLICKED = 13
    const val WACTH_NOW = 14

    /**
     * Keys for a search's type, text and media type. Each is a different string, so all three can
     * sit in one bundle together.
     */
    const val SEARCH_TYPE = "search_type"
    const val BUNDLE_SEARCH_STRING = "search_text"
    const val BUNDLE_SEARCH_MEDIA_TYPE = "search_media_type"

    const val BUNDLE_RAIL_TYPE = "bundle_rail_type"
    const val SELECETD_TAB_NAME = "selectedTabname"
    const val EXACT_REMINDER = "exactReminder"
    /**
     * Like every key here, this must be used by both the writer and the reader of a value, since
     * lookups match the string exactly.
     */
    const val PAGE_NUMBER = "page_number"
}
