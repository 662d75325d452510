/*
 * Holds a Gson-mapped config record with an id, an untyped filter list and a sortable flag.
 */
package com.ralrirex.RalrirexCategoryServices

import com.google.gson.annotations.SerializedName

data class MoreViewConfig(

    @SerializedName("id")
    val id: Int? = null,

    @SerializedName("filters")
    val filters: List<Any?>? = null,

    @SerializedName("sortable")
    val sortable: Boolean? = null


)
