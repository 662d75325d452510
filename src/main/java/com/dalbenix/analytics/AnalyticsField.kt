package com.dalbenix.analytics

/**
 * Every field is a serialName/value pair of strings, so a message can be sent as a flat string map
 * without knowing which subclass each field is.
 */
sealed class AnalyticsField(val serialName: String, val value: String) {

    /**
     * The page fields have fixed values because app screens have no page id, date, title or url;
     * every message carries them unchanged.
     */
    object PageId : AnalyticsField("page_id", "999999")
    object PublishDate : AnalyticsField("page_publishdate", "999999")
    object PageTitle : AnalyticsField("page_title", "app")
    object PageUrl : AnalyticsField("page_url", "app")
    object CleanPageUrl : AnalyticsField("clean_page_url", "app")

    /**
     * Unlike the fixed page fields, these take their value per instance, so each message builds a
     * new one.
     */
    class AppLifetimeId(id: String) : AnalyticsField("cd_dalbenix_id", id)
    class AppVersion(versionsName: String) : AnalyticsField("app_version", versionsName)

    /**
     * Options for the position of the element that is clicked
     */
    class ObjectPosition(type: ObjectPositionType) : AnalyticsField("object_position", type.optionName)

    /**
     * Gives position and name options a shared optionName, which is the string their wrapping
     * field sends as its value.
     */
    abstract class OptionField(val optionName: String)

    sealed class ObjectPositionType(name: String) : OptionField(name) {
        object Tabs : ObjectPositionType("tabs")   // for tabs row
        object Header : ObjectPositionType("header")  // for the header
        /**
         * The sent string is "SideMenu" with its capitals, unlike the lowercase values beside it.
         */
        object SideMenu : ObjectPositionType("SideMenu")  // for side menu
        /**
         * Any string passes through as the position value, with no check against the named
         * options.
         */
        class Other(specificType: String) : ObjectPositionType(specificType)  // for anything that is not handled
    }

    /**
     * Options for the name of the element that is clicked
     */
    class ObjectName(type: ObjectNameType) : AnalyticsField("object_name", type.optionName)

    sealed class ObjectNameType(name: String) : OptionField(name) {
        object Tab1 : ObjectNameType("tab1")  // for first tab on the top tab-row
        object Tab2 : ObjectNameType("tab2")  // for second tab on the top tab-row
        object Tab3 : ObjectNameType("tab3")  // for third tab on the top tab-row
        object Tab4 : ObjectNameType("tab4")  // for fourth tab on the top tab-row
        object Tab5 : ObjectNameType("tab5")  // for fifth tab on the top tab-row
        object Live : ObjectNameType("live")  // for the live tab
        object Share : ObjectNameType("share")  // for the share tab
        object Logo : ObjectNameType("logo")  // for the logo in the header
        object Back : ObjectNameType("back")  // for the article page back button
        object Hamburger : ObjectNameType("hamburger")  // the hamburger of the tabs row
        /**
         * Every entry under the hamburger sends the same "insidehamburger", so the index clicked
         * is not sent.
         */
        object InsideHamburger : ObjectNameType("insidehamburger")  // any index below the hamburger item
        object Unknown : ObjectNameType("unknown")  // for an element that is not identified
    }

    class ErrorNotification(message: String) : AnalyticsField("error_notification", message)  // an error notification
}
