/*
 * Exposes the FragmentManagerExt helpers as FragmentManager extension functions that pass the
 * receiver through.
 */
@file:JvmName("FragmentManagerExtKt")

package com.dalbenix.utils

import androidx.fragment.app.FragmentManager

fun FragmentManager.hasEntryNamed(entryName: String): Boolean = FragmentManagerExt.hasEntryNamed(this, entryName)

fun FragmentManager.popAll() = FragmentManagerExt.popAll(this)
