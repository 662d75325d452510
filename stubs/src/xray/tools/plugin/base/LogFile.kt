// Stand-in for the framework vendor's XRay logging SDK (xray.tools, not served): the timing log file in the app's files.
package xray.tools.plugin.base

import com.calletro.app.CustomApplication
import java.io.File

object LogFile {
    @JvmStatic
    fun get(): File = File(CustomApplication.getAppContext().filesDir, "xray_timings.log")
}
