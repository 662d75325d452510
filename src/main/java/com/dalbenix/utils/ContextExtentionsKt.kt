/*
 * Adds Fragment helpers that climb the chain of parent fragments, and an activity helper that sets
 * the status bar color.
 */
@file:JvmName("ContextExtentionsKt")

package com.dalbenix.utils

import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

fun Fragment.requireGrandParentFragment(): Fragment {
    return requireParentFragment().requireParentFragment()
}

fun <T : Fragment> Fragment.findAncestorByClassName(clazz: Class<T>): Fragment? {
    var ancestor: Fragment? = this
    do {
        // The class must match exactly, so subclasses of clazz are not found, and the search
        // starts with this fragment itself.
        if (ancestor?.javaClass == clazz) {
            return ancestor
        }
        ancestor = ancestor?.parentFragment
    } while (ancestor != null)
    return null
}

@Suppress("DEPRECATION")
fun FragmentActivity.changeStatusBarColor(color: Int) {
    window.apply {
        addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        statusBarColor = color
    }
}
