/*
 * Carries two nullable ad settings and parcels each one behind a presence flag. The flag is 0 for
 * null, or 1 followed by the value, so the Parcel constructor reads the same flags in the same
 * order.
 */
package com.dalbenix.model

import android.os.Parcel
import android.os.Parcelable

data class AdParams(
    val interstitialEnabled: Boolean?,
    val customParams: CustomParams?
): Parcelable {

    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
        if (parcel.readInt() != 0) CustomParams.CREATOR.createFromParcel(parcel) else null
    )

    val isEmpty: Boolean
        get() = this.interstitialEnabled == null || this.customParams == null

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (interstitialEnabled == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (interstitialEnabled) 1 else 0)
        }
        if (customParams == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            customParams.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int = 0

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<AdParams> {
            override fun createFromParcel(parcel: Parcel): AdParams = AdParams(parcel)
            override fun newArray(size: Int): Array<AdParams?> = arrayOfNulls(size)
        }

        val empty = AdParams(null, null)
    }
}
