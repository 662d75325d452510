/*
 * Menu entry with a name, a drawable icon and an id, defaulting to empty, null and zero.
 */
package com.dalbenix.sott.models

import android.graphics.drawable.Drawable

data class MenuIconModel(var menuName: String = "", var menuIcon: Drawable? = null, var menuId: Int = 0)
