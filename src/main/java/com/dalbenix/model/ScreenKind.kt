/*
 * Lists the screen kinds, each with its display name.
 */
package com.dalbenix.model

enum class ScreenKind(val screenName: String) {
    Settings(screenName = "Settings"),
    Categories(screenName = "Categories"),
    Live(screenName = "Live"),
    WebPage(screenName = "Web")
}
