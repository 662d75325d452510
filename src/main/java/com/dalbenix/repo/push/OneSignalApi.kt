/*
 * Contract for sending, reading and deleting push user tags as JSON.
 */
package com.dalbenix.repo.push

import org.json.JSONException
import org.json.JSONObject

interface OneSignalApi {
    fun sendTags(jsonObject: JSONObject)
    @Throws(JSONException::class)
    fun getTags(lambda: (JSONObject) -> Unit)
    fun deleteTag(tag: String)
}
