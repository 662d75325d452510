/*
 * Holds file-private constants for the "param1" and "param2" argument keys.
 */
@file:JvmName("SearchFragmentKt")

package com.dalbenix.sott.ui.search

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
