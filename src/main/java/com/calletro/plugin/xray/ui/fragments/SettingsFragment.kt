/*
 * Builds the logging settings screen by binding switches and two log level spinners to one
 * settings object, taken from the plugin registered as "xray_logging_plugin" when that plugin is
 * an XRayPlugin. Each change writes into that shared object and asks the plugin to save it. The
 * share button sends the log file and is shown only while that file exists.
 */
package com.calletro.plugin.xray.ui.fragments

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import com.calletro.plugin.xray.XRayPlugin
import com.calletro.plugin_manager.PluginManager
import com.calletro.xray.core.LogLevel
import xray.tools.plugin.base.LogFile
import xray.tools.plugin.base.R
import xray.tools.plugin.base.settings.LogLevelSetting
import xray.tools.reporting.sharing.LogReportSender

class SettingsFragment : Fragment() {

    /**
     * Assigned in onCreateView before onResume or any listener reads it.
     */
    lateinit var btnShareTimings: View

    // Positions past the last log level stand for the "off" entry
    fun logLevelSettingAt(i: Int) = if (LogLevel.values().size <= i)
        LogLevelSetting() else LogLevelSetting(LogLevel.values()[i])

    /**
     * Checks the file system on each call, so visibility follows whether the log file exists right
     * now.
     */
    fun updateShareButtonVisibility() {
        btnShareTimings.visibility =
            if (LogFile.get().exists()) View.VISIBLE else View.GONE
    }

    @SuppressLint("UseSwitchCompatOrMaterialCode")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val rootView = inflater.inflate(R.layout.xray_fragment_settings, container, false)

        rootView.setTag(R.id.fragment_title_tag, "Settings")
        // A missing plugin, or one of another type, skips the block and leaves the switches and
        // spinners unbound, while the share button below is still wired.
        val plugin = PluginManager.getInstance().getInitiatedPlugin("xray_logging_plugin")?.instance
        if (plugin is XRayPlugin) {
            val settings = plugin.settings()

            // Each initial state is set before its listener, so restoring stored values triggers
            // no save; anything but true shows as unchecked.
            val notificationSwitch = rootView.requireViewById<SwitchCompat>(R.id.switchNotification)
            notificationSwitch.isChecked = (true == settings.showNotification())
            notificationSwitch.setOnCheckedChangeListener(NotificationSwitchListener(settings, plugin))

            val crashReportingSwitch = rootView.requireViewById<SwitchCompat>(R.id.switchCrashReporting)
            crashReportingSwitch.isChecked = true == settings.crashReportingEnabled()
            crashReportingSwitch.setOnCheckedChangeListener(
                CrashReportingSwitchListener(settings, plugin)
            )

            val shortCutSwitch = rootView.requireViewById<SwitchCompat>(R.id.switchShortcut)
            shortCutSwitch.isChecked = (true == settings.shortcutEnabled())
            shortCutSwitch.setOnCheckedChangeListener(ShortcutSwitchListener(settings, plugin))

            val fileLogLevelSpinner = rootView.requireViewById<Spinner>(R.id.cbFileLogLevel)

            // The handler maps the position with logLevelSettingAt, then saves the whole settings
            // object.
            setupLogLevelSpinner(
                fileLogLevelSpinner,
                settings.fileLogLevel(),
                object : AdapterView.OnItemSelectedListener {
                    override fun onNothingSelected(parent: AdapterView<*>?) = Unit

                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        settings.setFileLogLevel(logLevelSettingAt(position))
                        plugin.saveSettings(settings)
                    }
                }
            )

            val reactLogLevelSpinner = rootView.requireViewById<Spinner>(R.id.cbReactLogLevel)

            setupLogLevelSpinner(
                reactLogLevelSpinner,
                settings.reactLogLevel(),
                object : AdapterView.OnItemSelectedListener {
                    override fun onNothingSelected(parent: AdapterView<*>?) = Unit

                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        settings.setReactLogLevel(logLevelSettingAt(position))
                        plugin.saveSettings(settings)
                    }
                }
            )

            val reactNativeDebugLoggingSwitch = rootView.requireViewById<SwitchCompat>(R.id.switchReactNativeDebugLogging)
            reactNativeDebugLoggingSwitch.isChecked = (true == settings.reactNativeDebugLoggingEnabled())
            reactNativeDebugLoggingSwitch.setOnCheckedChangeListener(ReactNativeLoggingSwitchListener(settings, plugin))

            val loggingSwitch = rootView.requireViewById<SwitchCompat>(R.id.switchTimingLogging)
            loggingSwitch.isChecked = (true == settings.timingLoggingEnabled())
            loggingSwitch.setOnCheckedChangeListener { _, isChecked ->
                settings.setTimingLoggingEnabled(isChecked)
                plugin.saveSettings(settings)
                // Rechecked right after the timing setting changes, as the button depends on the
                // log file being present.
                updateShareButtonVisibility()
            }
        }

        btnShareTimings = rootView.requireViewById(R.id.btn_share_timings)

        btnShareTimings.setOnClickListener {
            // Throws if the fragment is not attached to an activity at click time.
            val context = activity!!
            LogReportSender.sendLogReport(context, LogFile.get())
        }

        return rootView
    }

    override fun onResume() {
        super.onResume()
        // Picks up a log file created or removed while the screen was away.
        updateShareButtonVisibility()
    }

    fun setupLogLevelSpinner(
        spinner: Spinner,
        logLevelSetting: LogLevelSetting?,
        itemSelectedListener: AdapterView.OnItemSelectedListener
    ) {
        val context = spinner.context
        // Lists every LogLevel name in declaration order, then "off", so position i matches
        // LogLevel.values()[i] and position values().size is off; with five levels, off sits at
        // position 5.
        val spinnerAdapter =
            ArrayAdapter(
                context,
                android.R.layout.simple_list_item_1,
                LogLevel.values().map { logLevel -> logLevel.name } + "off"
            )
        spinner.adapter = spinnerAdapter
        // A null setting or a null level selects the trailing off entry; otherwise the level's
        // level field is used directly as the position.
        val arraySize = logLevelSetting?.getLogLevel()
        if (arraySize == null) {
            spinner.setSelection(LogLevel.values().size)
        } else {
            spinner.setSelection(arraySize.level)
        }
        // The listener goes to SpinnerSelectionRunnable, which is posted to the spinner's message
        // queue, so that runnable runs only after this method returns, following the setSelection
        // call above.
        spinner.post(SpinnerSelectionRunnable(spinner, itemSelectedListener))
    }

    private var viewCache: HashMap<Int, View>? = null

    fun clearViewCache() {
        viewCache?.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    companion object {
        /**
         * A factory method for [SettingsFragment]
         */
        @JvmStatic
        fun newInstance() = create()

        /**
         * newInstance delegates here; both return a fresh fragment with no arguments.
         */
        fun create() = SettingsFragment()
    }
}
