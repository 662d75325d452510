/*
 * Gives TV activities one way to add a fragment. The short form fills the whole content area and
 * uses the fragment's simple class name as its tag and back-stack name. The long form lets callers
 * choose the container, the tag and whether to commit allowing state loss.
 */
package com.dalbenix.sott.base

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/** Base of the TV activities: adds fragments over the screen and hides the keyboard. */
open class TVBaseActivity : FragmentActivity() {

    /** Adds [fragment] over the whole screen. */
    fun addFragment(fragment: Fragment, addToBackStack: Boolean) {
        addFragment(fragment, android.R.id.content, addToBackStack, fragment.javaClass.simpleName)
    }

    @JvmOverloads
    fun addFragment(fragment: Fragment, containerId: Int, addToBackStack: Boolean, tag: String, allowStateLoss: Boolean = false) {
        val transaction = supportFragmentManager.beginTransaction().add(containerId, fragment, tag)
        if (addToBackStack) transaction.addToBackStack(tag)
        // commitAllowingStateLoss lets a transaction go through after the activity has saved its
        // state, where commit would throw, at the cost of losing the change if that state is
        // restored.
        if (allowStateLoss) transaction.commitAllowingStateLoss() else transaction.commit()
    }

    fun hideSoftKeyboard(editText: EditText) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
    }
}
