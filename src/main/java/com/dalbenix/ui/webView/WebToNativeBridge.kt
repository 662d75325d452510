/*
 * Receives JSON messages from page JavaScript, turns each into a typed WebToNativeCommands value
 * and publishes it on a shared flow for native collectors. postMessage parses the envelope, maps
 * the action name to a command with defaulted fields, and emits it from a main-thread coroutine.
 * Unparseable messages are logged and dropped. Unknown actions become InvalidCommand.
 */
package com.dalbenix.ui.webView

import android.webkit.JavascriptInterface
import com.dalbenix.model.CustomParams
import com.dalbenix.utils.asMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import org.json.JSONObject
import timber.log.Timber

class WebToNativeBridge {
    /**
     * JavaScript interface calls arrive on a WebView background thread, and this scope moves
     * emission onto the main thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    /**
     * With no replay or buffer, emit waits until each current subscriber takes the value, and a
     * value emitted with no subscribers is lost.
     */
    private val _messagesFlow = MutableSharedFlow<WebToNativeCommands>()
    val messagesFlow: SharedFlow<WebToNativeCommands> = _messagesFlow.asSharedFlow()

    // Called from the page's JavaScript with a JSON message of the form {"action": ..., "args": {...}}.
    @JavascriptInterface
    fun postMessage(command: String) {
        Timber.v("Command from WebPage $command")

        // Malformed JSON, or a missing action or args object, ends the call here with nothing
        // emitted.
        val actionAndArgs = parseMessage(command) ?: return
        val (action: String, args: JSONObject) = actionAndArgs

        // Missing fields fall back to empty strings, false or an empty error object, so
        // {"action":"routeChangeStart","args":{}} still yields RouteChangeStart(url = "", shallow
        // = false).
        val commands = when (action) {
            "routeChangeStart" -> WebToNativeCommands.RouteChangeStart(
                url = args.readString("url"),
                shallow = args.readBoolean("shallow")
            )
            "routeChangeComplete" -> WebToNativeCommands.RouteChangeComplete(
                url = args.readString("url"),
                swallow = args.readBoolean("swallow"),
                title = args.readString("title"),
                pageType = args.readString("pageType"),
                applicationPageType = args.readString("applicationPageType"),
                canShowInterstitial = args.readBoolean("shouldShowMaavaron"),
                customParams = args.readCustomParams("custParams")
            )
            "routeChangeError" -> WebToNativeCommands.RouteChangeError(
                cancelled = args.readJsonObject("error").readBoolean("cancelled"),
                url = args.readString("url"),
                swallow = args.readBoolean("swallow")
            )
            "loopbackResponse" -> WebToNativeCommands.LoopbackResponse(
                payload = args.readString("payload"),
                id = args.readString("id")
            )
            "ReportCustomisationParams" -> WebToNativeCommands.ReportCustomisationParams(
                stub = args.readString("stub")
            )
            else -> WebToNativeCommands.InvalidCommand(command)
        }

        // Returns to JavaScript without waiting for collectors.
        scope.launch {
            _messagesFlow.emit(commands)
        }
    }

    private fun parseMessage(command: String): Pair<String, JSONObject>? {
        // getString and getJSONObject throw when a key is absent or has the wrong type, and
        // runCatching turns that, or bad JSON, into a failure result.
        val result = runCatching {
            val rootElement = JSONObject(command)
            val action = rootElement.getString("action")
            val args = rootElement.getJSONObject("args")

            action to args
        }

        if (result.isSuccess) {
            return result.getOrNull()
        } else {
            Timber.e("Can't parse JSON $command")
        }

        return null
    }
}

/**
 * An absent or non-object custParams passes null to CustomParams.from.
 */
private fun JSONObject.readCustomParams(key: String): CustomParams =
    CustomParams.from(optJSONObject(key)?.asMap()?.mapValues { it.value!! })

private fun JSONObject.readString(key: String): String = optString(key) ?: ""
/**
 * A missing key gives false.
 */
private fun JSONObject.readBoolean(key: String): Boolean = optBoolean(key, false)
/**
 * Returns an empty object instead of null, so chained reads fall back to their defaults.
 */
private fun JSONObject.readJsonObject(key: String): JSONObject = optJSONObject(key) ?: JSONObject()
