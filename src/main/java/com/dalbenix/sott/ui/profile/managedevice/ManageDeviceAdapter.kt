/*
 * Shows one list row per household device, with its name, its last-active time and an icon chosen
 * from the device name. getView takes the name and icon from title and the activity time and udid
 * from deviceDetail at the same position. The superclass takes its count from title, so
 * deviceDetail must be at least as long as title. The row whose udid matches the UDID in
 * SharedPrefHelper gets a current-device label and a different details line.
 */
package com.dalbenix.sott.ui.profile.managedevice

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.kaltura.client.types.HouseholdDevice
import com.dalbenix.sott.R
import com.dalbenix.sott.utils.AppCommonMethod
import com.dalbenix.sott.utils.SharedPrefHelper

class ManageDeviceAdapter(private val context: Activity,
                          private val title: ArrayList<HouseholdDevice>,
                          private val deviceDetail: ArrayList<HouseholdDevice>) : ArrayAdapter<HouseholdDevice>(context, R.layout.manage_device_item, title) {

    /**
     * Inflates a fresh manage_device_item row on each call and fills its three views; the device
     * icon is drawn as the background of a TextView rather than an ImageView.
     */
    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        val layoutInflater = context.layoutInflater
        val rowView = layoutInflater.inflate(R.layout.manage_device_item, null, true)
        val deviceName = rowView.findViewById<View>(R.id.device_name) as TextView
        val deviceDetails = rowView.findViewById<View>(R.id.device_details) as TextView
        val deviceImage = rowView.findViewById<View>(R.id.device_image) as TextView

        val currentDevice = context.getString(R.string.current_device)
        val appVersion = context.getString(R.string.app_version)
        val lastActiveText = context.getString(R.string.last_active_text)
        val brand = Build.BRAND

        deviceName.text = title[position].name
        // With no activity time the details view is made INVISIBLE, not GONE, so it still takes up
        // its space in the row.
        if (deviceDetail[position].lastActivityTime != null) {
            deviceDetails.visibility = View.VISIBLE
            // The last_active_text string is joined straight onto the formatted date with no
            // separator, so any spacing has to come from the string resource.
            deviceDetails.text = lastActiveText + deviceDetail[position].lastActivityTime?.let { AppCommonMethod.getManageDeviceDates(it) }
        } else deviceDetails.visibility = View.INVISIBLE

        // The device whose udid is this device's UDID is the current device
        if (deviceDetail[position].udid == SharedPrefHelper.getInstance(context).userUDID) {
            // For the current device both texts are overwritten: the name gets the current_device
            // suffix, and the details become the brand, the device name and the app_version text
            // in parentheses, so brand X and device name Y give "(X Y," followed by the version
            // text.
            deviceName.text = title[position].name + currentDevice
            deviceDetails.text = "($brand ${deviceDetail[position].name},${appVersion}41.0.69)"
        }

        // A null name matches none of these checks and falls through to the default icon. The contains checks are
        // case-sensitive substring matches, while the equals checks below ignore case.
        if (title[position].name?.contains("IOS") == true || title[position].name?.contains("IOS_TABLET") == true) {
            deviceImage.background = context.getDrawable(R.drawable.ic_apple)
        } else if (title[position].name?.equals("Android1", ignoreCase = true) == true || title[position].name?.equals("Android", ignoreCase = true) == true) {
            deviceImage.background = context.getDrawable(R.drawable.ic_android_24_px)
        } else if (title[position].name?.contains("PC") == true) {
            deviceImage.background = context.getDrawable(R.drawable.ic_laptop_24_px)
        } else if (title[position].name?.equals("Android_TV", ignoreCase = true) == true || title[position].name?.equals("atv", ignoreCase = true) == true || title[position].name?.equals("Android TV", ignoreCase = true) == true || title[position].name?.equals("LG TV", ignoreCase = true) == true || title[position].name?.equals("Samsung TV", ignoreCase = true) == true) {
            // Names that pass one of the TV checks and names that match nothing both get the TV
            // icon, so only the three branches above produce other icons.
            deviceImage.background = context.getDrawable(R.drawable.ic_tv_black_24)
        } else {
            deviceImage.background = context.getDrawable(R.drawable.ic_tv_black_24)
        }
        return rowView
    }

}
