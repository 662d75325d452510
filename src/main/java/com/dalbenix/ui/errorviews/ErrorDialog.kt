/*
 * Builds a modal alert dialog with optional text lines and up to two buttons, configured by
 * chained setters that each replace the immutable Properties with a changed copy. show reads the
 * properties current at that call. A button click does not run its listener directly: it dismisses
 * the dialog, and the dismiss listener then runs the cancel listener, or the action listener if
 * the action button was clicked.
 */
package com.dalbenix.ui.errorviews

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.dalbenix.dalbenix.databinding.ErrorWarningDialogLayoutBinding
import com.dalbenix.utils.hide
import com.dalbenix.utils.show

class ErrorDialog(activity: Activity) {

    private val binder: ErrorWarningDialogLayoutBinding =
        ErrorWarningDialogLayoutBinding.inflate(activity.layoutInflater)
    /**
     * Replaced in show with a call that dismisses the shown dialog; button clicks call it.
     */
    private var dismissHandler = {}

    data class ButtonDesc(
        val text: String = "",
        val listener: () -> Unit = {}) {
        val isEmpty = text.isEmpty()
    }

    data class Properties(
        val line1: String = "",
        val description: String = "",
        val actionButton: ButtonDesc,
        val cancelButton: ButtonDesc)

    /**
     * Texts are empty by default, so unset buttons are hidden and the dialog is not cancelable.
     */
    private var properties = Properties("", "", ButtonDesc(""), ButtonDesc(""))

    fun setOnCancelButton(text: String, listener:()->Unit): ErrorDialog {
        properties = properties.copy(cancelButton = ButtonDesc(text, listener))
        return this
    }

    fun setOnActionButton(text: String, listener:()->Unit): ErrorDialog {
        properties = properties.copy(actionButton = ButtonDesc(text, listener))
        return this
    }

    fun setFirstLine(text: String): ErrorDialog {
        properties = properties.copy(line1 = text)
        return this
    }

    fun setDescriptionLine(text: String) : ErrorDialog {
        properties = properties.copy(description = text)
        return this
    }

    fun show() {
        // Listener run when the dialog is dismissed; the action button swaps it for its own
        var callOnDismiss = properties.cancelButton.listener

        textOrVanish(binder.errorDialogFirstLine, properties.line1)
        textOrVanish(binder.errorDialogDescription, properties.description)

        setup(binder.errorDialogCancel,
            properties.cancelButton)
        // Clicking the action button first swaps the dismiss callback, so its listener runs
        // instead of the cancel one.
        setup(binder.errorDialogRetry,
            properties.actionButton,
            {callOnDismiss = properties.actionButton.listener})

        // Back press or an outside tap can dismiss only when a cancel button exists, and that path
        // runs the cancel listener.
        val dialog = AlertDialog.Builder(binder.root.context)
            .setView(binder.root)
            .setCancelable(!properties.cancelButton.isEmpty)
            .setOnDismissListener { callOnDismiss() }
            .create()

        dismissHandler = { dialog.dismiss() }
        dialog.show()
    }

    private fun textOrVanish(view: TextView, string: String) {
        view.text = string
        view.visibility = if (string.isNotEmpty()) View.VISIBLE else View.GONE
    }

    private fun setup(button: Button, descriptor: ButtonDesc, onClick: () -> Unit = {}) {
        if (!descriptor.isEmpty) {
            button.show()
            button.text = descriptor.text
            button.setOnClickListener {
                onClick()
                dismissHandler()
            }
        } else button.hide()
    }
}
