/*
 * Holds one push notification category's settings and tags and writes them to a Parcel and reads
 * them back field by field.
 */
package com.dalbenix.model

import android.os.Parcel
import android.os.Parcelable

data class PushCategoryConfigModel(
        val id: Int,
        val displayName: String,
        val enabledByDefault: Boolean,
        val tags: List<String>
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<PushCategoryConfigModel> {

        override fun createFromParcel(parcel: Parcel): PushCategoryConfigModel {
            // Fields are read in the same order writeToParcel writes them, with the boolean stored
            // as an int.
            return PushCategoryConfigModel(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.createStringArrayList()!!
            )
        }

        override fun newArray(size: Int): Array<PushCategoryConfigModel?> {
            return arrayOfNulls(size)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeInt(id)
            writeString(displayName)
            // Parcel has no boolean write here, so true is stored as 1 and read back as non-zero.
            writeInt(if (enabledByDefault) 1 else 0)
            writeStringList(tags)
        }
    }

}
