/*
 * Implements OneSignalApi without contacting the push service: sends and deletes are only logged.
 */
package com.dalbenix.repo.push

import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

class OneSignalApiDryRunImpl : OneSignalApi {
    override fun sendTags(jsonObject: JSONObject) {
        Timber.v("Sending $jsonObject")
    }

    @Throws(JSONException::class)
    override fun getTags(lambda: (JSONObject) -> Unit) {
        var jsonObject = JSONObject()
        // Builds Tag_0 through Tag_9, true for even indexes, so Tag_0 is true and Tag_1 is false.
        repeat(10) {
            jsonObject = jsonObject.put("Tag_$it", it % 2 == 0)
        }
        Timber.v("Getting a mock of $jsonObject")
        lambda(jsonObject)
    }

    override fun deleteTag(tag: String) {
        Timber.v("Deleting $tag")
    }
}
