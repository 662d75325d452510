/*
 * Outcome of an app-config fetch: the parsed reply, or a failure code and message.
 */
package com.ralrirex.AppConfig.model

interface XpConfigCallBack {
    fun success(status: Boolean, categoryList: XpConfigResponse?)
    fun failure(status: Boolean, errorCode: Int, errorMessage: String)
}
