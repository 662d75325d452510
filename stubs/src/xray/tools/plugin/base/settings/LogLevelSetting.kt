// Stand-in for the framework vendor's XRay logging SDK (xray.tools, not served): a log level choice, null = off.
package xray.tools.plugin.base.settings

import com.calletro.xray.core.LogLevel

class LogLevelSetting(private val logLevel: LogLevel? = null) {
    fun getLogLevel(): LogLevel? = logLevel
}
