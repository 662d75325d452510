package com.calletro.zapproot.internal.navigation.sidemenu.list

import android.content.Context
import android.graphics.Color
import com.google.gson.JsonObject

/** The side menu's look from the UI builder: its style (colours) and assets. */
object SideMenuAssets {
    private var defaultBackground = Color.parseColor("#FF26324A")
    var menuStyle: JsonObject? = null
    var menuAssets: JsonObject? = null

    fun init(context: Context) {
        menuStyle = null
        menuAssets = null
    }

    /** The style's background_color, else the menu's default colour. */
    fun backgroundColor(): Int =
        menuStyle?.get("background_color")?.takeIf { it.isJsonPrimitive }?.let { Color.parseColor(it.asString) }
            ?: defaultBackground
}
