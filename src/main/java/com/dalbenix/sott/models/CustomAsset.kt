/*
 * Kaltura Asset with added image strings, a position and a duration, defaulting to null or zero.
 */
package com.dalbenix.sott.models

import com.kaltura.client.types.Asset

data class CustomAsset(var landscapeImage: String? = null,
                       var portraitIamge: String? = null,
                       var position: Int = 0,
                       var duration: Int = 0) : Asset()
