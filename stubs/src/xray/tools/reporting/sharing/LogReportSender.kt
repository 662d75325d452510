// Stand-in for the framework vendor's XRay logging SDK (xray.tools, not served): shares a log file through the share sheet.
package xray.tools.reporting.sharing

import android.content.Context
import android.content.Intent
import java.io.File

object LogReportSender {
    @JvmStatic
    fun sendLogReport(context: Context, file: File) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, file.readText())
        context.startActivity(Intent.createChooser(intent, "Share log"))
    }
}
