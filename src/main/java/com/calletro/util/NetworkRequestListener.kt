/*
 * OkHttp interceptor that builds one log entry per request and writes it under TAG to the logger
 * from APLogger. The entry holds the method, URL, headers, status code, success flag and elapsed
 * milliseconds. Successful responses are logged at debug level and everything else at error level,
 * including calls that throw. Anything thrown further down the chain is logged and then rethrown,
 * so callers still see it.
 */
package com.calletro.util

import androidx.annotation.Keep
import com.calletro.util.logging.IAPLogger
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Response

class NetworkRequestListener(val TAG: String) :
    Interceptor {
    /**
     * Request bodies are never read, so body keeps its placeholder text; headers are logged with
     * authorization and cookie values masked.
     */
    @Keep
    data class HttpRequestLogEntry(
        val method: String,
        val url: HttpUrl,
        val headers: Map<String, List<String>>? = null,
        val body: String? = "<not logged>",
        var isSuccessful: Boolean = false,
        var resultCode: Int? = null,
        var exception: Exception? = null,
        var time: Long = 0
    )

    private fun logEntry(logger: IAPLogger, entry: HttpRequestLogEntry) {
        val message = entry.toString()

        if (entry.isSuccessful) {
            logger.debug(TAG, message)
        } else {
            logger.error(TAG, message, entry.exception)
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // OkHttp's toMultimap lowercases header names, so the lowercase comparison below matches
        // Authorization or Cookie in any case.
        val request = chain.request()

        // Initiate log entry for request
        val entry =
            HttpRequestLogEntry(
                method = request.method,
                url = request.url,
                headers = request.headers.toMultimap().mapValues { (name, values) ->
                    if (name == "authorization" || name == "cookie") listOf("<masked>") else values
                }
            )

        // Taken just before proceeding, so the elapsed time covers the later interceptors and the
        // network call.
        var time = System.currentTimeMillis()

        val result: Response
        try {
            result = chain.proceed(request)
        } catch (e: Throwable) {
            // A Throwable that is not an Exception leaves exception null, but it is still logged
            // and rethrown.
            if (e is Exception) {
                entry.exception = e
            }

            time = System.currentTimeMillis() - time
            entry.time = time

            logEntry(APLogger.getLogger(), entry)

            throw e
        }

        time = System.currentTimeMillis() - time
        entry.resultCode = result.code
        // isSuccessful holds only for 2xx codes, so a 404 is logged as an error with resultCode
        // 404 and no exception.
        entry.isSuccessful = result.isSuccessful
        entry.time = time

        logEntry(APLogger.getLogger(), entry)
        return result
    }
}
