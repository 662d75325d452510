/*
 * Menu entry whose icon is a nullable string, defaulting to empty, null and zero.
 */
package com.dalbenix.sott.models

data class MenuModel(var menuName: String = "", var menuIcon: String? = null, var menuId: Int = 0)
