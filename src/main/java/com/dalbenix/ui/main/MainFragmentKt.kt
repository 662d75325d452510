/*
 * File-private string constants for tags and keys, compiled into JVM class MainFragmentKt.
 */
@file:JvmName("MainFragmentKt")

package com.dalbenix.ui.main

private const val CATEGORY_TAG = "Category"
private const val WEB_VIEW_TAG = "WebView"
private const val start_index_id = "start_index_id"
private const val current_tab_model = "current_tab_model"
