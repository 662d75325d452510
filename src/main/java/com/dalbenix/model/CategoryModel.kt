/*
 * Describes one level of a category tree: its optional child categories, whether it is the root,
 * and an optional back-navigation name. These are parcelled in that order and read back in the
 * same order.
 */
package com.dalbenix.model

import android.os.Parcel
import android.os.Parcelable
import com.dalbenix.api.responses.CategoryItemResponse

data class CategoryModel(
    val childCategories: List<CategoryItemResponse>?,
    val isRoot: Boolean,
    val backCategoryName: String?
) : Parcelable {

    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) {
            null
        } else {
            parcel.readInt().let { size ->
                ArrayList<CategoryItemResponse>(size).apply {
                    repeat(size) {
                        add(CategoryItemResponse.CREATOR.createFromParcel(parcel))
                    }
                }
            }
        },
        parcel.readInt() != 0,
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (childCategories == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(childCategories.size)
            childCategories.forEach { it.writeToParcel(parcel, flags) }
        }
        // The boolean is stored as the int 1 or 0.
        parcel.writeInt(if (isRoot) 1 else 0)
        parcel.writeString(backCategoryName)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CategoryModel> = object : Parcelable.Creator<CategoryModel> {
            override fun createFromParcel(parcel: Parcel): CategoryModel = CategoryModel(parcel)
            override fun newArray(size: Int): Array<CategoryModel?> = arrayOfNulls(size)
        }
    }
}
