/*
 * Pairs a Kaltura Asset with a checked flag. Both are mutable and required.
 */
package com.dalbenix.sott.models

import com.kaltura.client.types.Asset

data class SearchGenreModel(var isChecked: Boolean, var asset: Asset)
