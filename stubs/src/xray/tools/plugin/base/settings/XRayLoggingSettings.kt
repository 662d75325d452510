// Stand-in for the framework vendor's XRay logging SDK (xray.tools, not served): the logging settings a user can change.
package xray.tools.plugin.base.settings

class XRayLoggingSettings {
    private var showNotification: Boolean? = null
    private var crashReporting: Boolean? = null
    private var shortcut: Boolean? = null
    private var reactNativeDebugLogging: Boolean? = null
    private var timingLogging: Boolean? = null
    private var fileLogLevel: LogLevelSetting? = null
    private var reactLogLevel: LogLevelSetting? = null

    fun showNotification() = showNotification
    fun setShowNotification(value: Boolean) { showNotification = value }
    fun crashReportingEnabled() = crashReporting
    fun setCrashReportingEnabled(value: Boolean) { crashReporting = value }
    fun shortcutEnabled() = shortcut
    fun setShortcutEnabled(value: Boolean) { shortcut = value }
    fun reactNativeDebugLoggingEnabled() = reactNativeDebugLogging
    fun setReactNativeDebugLoggingEnabled(value: Boolean) { reactNativeDebugLogging = value }
    fun timingLoggingEnabled() = timingLogging
    fun setTimingLoggingEnabled(value: Boolean) { timingLogging = value }
    fun fileLogLevel() = fileLogLevel
    fun setFileLogLevel(value: LogLevelSetting) { fileLogLevel = value }
    fun reactLogLevel() = reactLogLevel
    fun setReactLogLevel(value: LogLevelSetting) { reactLogLevel = value }
}
