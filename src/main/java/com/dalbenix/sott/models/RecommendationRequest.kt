/*
 * Request body whose ks and userId fields Gson maps under the same names. Both default to null.
 */
package com.dalbenix.sott.models

import com.google.gson.annotations.SerializedName

data class RecommendationRequest(
        @SerializedName("ks") var ks: String? = null,
        @SerializedName("userId") var userId: String? = null)
