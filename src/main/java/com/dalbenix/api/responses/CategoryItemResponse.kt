/*
 * Holds one node of a nested category tree that Gson reads from JSON, and lets it travel in an
 * Android Parcel. writeToParcel and the Parcel constructor must mirror each other exactly: a
 * presence flag, then a child count, then each child written recursively, then the five strings in
 * the same order.
 */
package com.dalbenix.api.responses

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CategoryItemResponse(
    @SerializedName("children")
    val children: List<CategoryItemResponse>? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("url")
    val url: String? = null,
    @SerializedName("target")
    val target: String? = null,
    @SerializedName("headerType")
    val headerType: String? = null,
    @SerializedName("textColorStandard")
    val textColorStandard: String? = null,
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.let {
            // A flag of 0 means there is no child list. Any other value is followed by a count, so
            // 1, 2 means two child records come next.
            if (it.readInt() == 0) null
            else {
                val list = ArrayList<CategoryItemResponse>()
                repeat(it.readInt()) {
                    // Each child reads its own fields from the same parcel, so nesting can recurse
                    // to any depth.
                    list.add(CategoryItemResponse(parcel))
                }
                list
            }
        },
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        children.let {
            if (it == null) parcel.writeInt(0)
            else {
                parcel.writeInt(1)
                parcel.writeInt(it.size)
                it.forEach {
                    it.writeToParcel(parcel, flags)
                }
            }
        }
        // The strings follow the children in the exact order the constructor reads them back.
        parcel.writeString(title)
        parcel.writeString(url)
        parcel.writeString(target)
        parcel.writeString(headerType)
        parcel.writeString(textColorStandard)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CategoryItemResponse> {
        override fun createFromParcel(parcel: Parcel): CategoryItemResponse {
            return CategoryItemResponse(parcel)
        }

        override fun newArray(size: Int): Array<CategoryItemResponse?> {
            return arrayOfNulls(size)
        }
    }
}
