/*
 * Shows or hides the soft keyboard for a given EditText.
 */
package com.dalbenix.sott.utils

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

object EditTextUtils {
    @JvmStatic
    fun showKeyboard(editText: EditText) {
        // Focus is taken first because the input method shows for the focused view.
        editText.requestFocus()
        val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
    }

    @JvmStatic
    fun hideKeyboard(editText: EditText) {
        val imm = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hiding needs the field's window token, so it acts only once the field is attached.
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
    }
}
