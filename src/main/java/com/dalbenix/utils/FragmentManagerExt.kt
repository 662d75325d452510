/*
 * Pops every back stack entry, or tests whether any entry has a given name.
 */
package com.dalbenix.utils

import androidx.fragment.app.FragmentManager

object FragmentManagerExt {

    fun popAll(fragmentManager: FragmentManager) {
        // popBackStack only queues a pop, so one pop is queued for each entry counted at the
        // start.
        for (i in 0 until fragmentManager.backStackEntryCount) {
            fragmentManager.popBackStack()
        }
    }

    fun hasEntryNamed(fragmentManager: FragmentManager, entryName: String): Boolean {
        return (0 until fragmentManager.backStackEntryCount).any { i ->
            fragmentManager.getBackStackEntryAt(i).name == entryName
        }
    }

}
