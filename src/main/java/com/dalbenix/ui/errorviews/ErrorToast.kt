/*
 * Shows a long-duration toast with a warning text, a custom icon, a background and a typeface
 * through the DynamicToast library, setting its shared configuration first and then building and
 * showing the toast.
 */
package com.dalbenix.ui.errorviews

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.pranavpandey.android.dynamic.toasts.DynamicToast
import com.dalbenix.dalbenix.R

object ErrorToast {
    fun showNetworkWarningToast(activity: Activity) {

        // The pixel dimension is truncated to Int, so 24.7 becomes 24.
        val errorToastIconSizeDimen = activity.resources.getDimension(R.dimen.error_toast_icon_size).toInt()

        val context: Context = activity
        val typeface = ResourcesCompat.getFont(context, R.font.narkiss_block_dalbenix_medium)
        val icon = ContextCompat.getDrawable(context, R.drawable.ic_error_toast_icon)
        val toastBackground = ContextCompat.getDrawable(context, R.drawable.toast_background)

        // Set before make so that the untinted icon, its size, the background and the typeface
        // apply to this toast.
        DynamicToast.Config.getInstance()
            .setTintIcon(false)
            .setIconSize(errorToastIconSizeDimen)
            .setToastBackground(toastBackground)
            .setTextTypeface(typeface)
            .apply()

        DynamicToast.make(context,
            activity.getString(R.string.toast_text),
            icon,
            Toast.LENGTH_LONG).show()
    }
}
