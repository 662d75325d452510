/*
 * Forwards each tag call to the OneSignal SDK's current user.
 */
package com.dalbenix.repo.push

import com.onesignal.OneSignal

import org.json.JSONObject

class OneSignalApiImpl : OneSignalApi {
    override fun sendTags(jsonObject: JSONObject) {
        val hashMap: HashMap<String, String> = HashMap()

        jsonObject.keys().forEach {
            // Each value is turned into a string before sending, so a boolean true becomes the tag
            // "true" and a nested object becomes its JSON text.
            hashMap.put(it, jsonObject[it].toString())
        }
        OneSignal.User.addTags(hashMap)
    }

    override fun getTags(lambda: (JSONObject) -> Unit) {
        val tags = OneSignal.User.getTags()
        lambda(JSONObject(tags))
    }

    override fun deleteTag(tag: String) {
        OneSignal.User.removeTag(tag)
    }
}
