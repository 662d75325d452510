/*
 * Holds the ad limit per session and the session length in seconds. It writes both to an Android
 * Parcel as an int and then a long, in the same order the Parcel constructor reads them back.
 */
package com.dalbenix.model

import android.os.Parcel
import android.os.Parcelable
import kotlin.time.DurationUnit
import kotlin.time.toDuration

data class AdConfigModel(
    val interstitialLimitPerSession: Int = 3,
    val sessionLengthSec: Long = 30.toDuration(DurationUnit.MINUTES).inWholeSeconds
) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readLong())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(interstitialLimitPerSession)
        parcel.writeLong(sessionLengthSec)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AdConfigModel> {
            override fun createFromParcel(parcel: Parcel): AdConfigModel = AdConfigModel(parcel)
            override fun newArray(size: Int): Array<AdConfigModel?> = arrayOfNulls(size)
        }
    }
}
