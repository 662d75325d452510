/*
 * Pairs an Asset with an integer progress position so both can travel through Parcels, such as
 * Bundle or Intent extras. writeToParcel writes the asset and then the int, and the Parcel
 * constructor reads them back in that same order. The CREATOR companion is what Android calls to
 * rebuild instances and arrays.
 */
package com.dalbenix.sott.ui.detailsPages

import android.os.Parcel
import android.os.Parcelable
import com.kaltura.client.types.Asset

class ProgressBarData : Parcelable {

    var assets: Asset? = null
    var progressBarPosition : Int = 0

    constructor()

    constructor(parcel: Parcel) : this() {
        // Asset's class loader lets readParcelable locate the Asset class; an asset written as
        // null reads back as null.
        assets = parcel.readParcelable(Asset::class.java.getClassLoader());
        progressBarPosition = parcel.readInt()
    }


    constructor(assets: Asset, progressPosition: Int) : this() {
        this.assets = assets
        progressBarPosition = progressPosition
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(assets, flags)
        parcel.writeInt(progressBarPosition)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProgressBarData> {
        override fun createFromParcel(parcel: Parcel): ProgressBarData {
            return ProgressBarData(parcel)
        }

        override fun newArray(size: Int): Array<ProgressBarData?> {
            return arrayOfNulls(size)
        }
    }

}
