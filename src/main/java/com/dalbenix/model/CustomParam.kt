/*
 * Models a custom parameter as either a list of strings or a single string, and each variant is
 * parcelable on its own. Neither variant writes a tag saying which one it is. Whoever reads the
 * parcel must already know the variant and use its matching CREATOR.
 */
package com.dalbenix.model

import android.os.Parcel
import android.os.Parcelable

sealed interface CustomParam : Parcelable {

    data class Multiple(val list: List<String>) : CustomParam {
        /**
         * Throws if the parcel held a null list.
         */
        constructor(parcel: Parcel) : this(parcel.createStringArrayList()!!)

        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeStringList(list)
        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Multiple> {
                override fun createFromParcel(parcel: Parcel): Multiple = Multiple(parcel)
                override fun newArray(size: Int): Array<Multiple?> = arrayOfNulls(size)
            }
        }
    }

    data class Single(val string: String) : CustomParam {
        /**
         * Throws if the parcel held a null string.
         */
        constructor(parcel: Parcel) : this(parcel.readString()!!)
        override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(string)
        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Single> {
                override fun createFromParcel(parcel: Parcel): Single = Single(parcel)
                override fun newArray(size: Int): Array<Single?> = arrayOfNulls(size)
            }
        }
    }
}
