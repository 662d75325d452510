/*
 * Reads entryId from player metadata, giving an empty string when it is absent or null.
 */
package com.dalbenix.sott.utils

object PlayerCommonMethods {

    fun getMediaEntryId(metadata: Map<String, String?>): String {

        return if (metadata.containsKey("entryId") && metadata["entryId"] != null) {
            metadata["entryId"].toString()
        } else ""
    }
}
