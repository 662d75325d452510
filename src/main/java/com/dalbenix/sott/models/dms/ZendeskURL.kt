/*
 * Wraps one optional URL string read from the JSON key "URL".
 */
package com.dalbenix.sott.models.dms

import com.google.gson.annotations.SerializedName

data class ZendeskURL(@SerializedName("URL")
                            val uRL: String? = null)
