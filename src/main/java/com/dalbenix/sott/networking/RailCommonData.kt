/*
 * Holds one content rail, with its category widget, Kaltura assets, a total count and a rail type,
 * and passes it between Android components as a Parcelable. The category constructor works out the
 * rail type from the widget's layout and image type. The Parcel constructor restores the rail type
 * by name, reading fields in the order writeToParcel writes them.
 */
package com.dalbenix.sott.networking

import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import com.ralrirex.BaseCollection.BaseCategoryModel.BaseCategory
import com.ralrirex.Enum.ImageType
import com.ralrirex.Enum.Layouts
import com.kaltura.client.types.Asset
import com.dalbenix.sott.utils.enums.RailTypes

class RailCommonData() : Parcelable {

    var screenWidget: BaseCategory? = null
    var assets = ArrayList<Asset>()
    var totalCount: Int = 0
    /**
     * This default stays when the layout or image type matches no branch, or when a parcelled name
     * is unknown.
     */
    var railType = RailTypes.HORIZONTAL_LDS_LANDSCAPE

    constructor(parcel: Parcel) : this() {
        screenWidget = parcel.readParcelable<BaseCategory>(
            BaseCategory::class.java.classLoader)
        assets = parcel.readArrayList(Asset::class.java.classLoader) as ArrayList<Asset>
        totalCount = parcel.readInt()
        val railtype = parcel.readString()
        if (railtype != null) {
            try {
                // valueOf throws for a name not in RailTypes, and the exception is logged while
                // the default is kept.
                railType = RailTypes.valueOf(railtype)
            } catch (e: Exception) {
                Log.d("Exception", ": $e")
            }
        }
    }

    @JvmOverloads
    constructor(baseCategory: BaseCategory, assetsList: ArrayList<Asset>, totalCount: Int) : this() {
        this.screenWidget = baseCategory
        this.assets = assetsList
        this.totalCount = totalCount
        // Examples: CAR with displayOrder 0 gives CAROUSEL_LDS_LANDSCAPE, CAR with displayOrder 2
        // gives HORIZONTAL_LDS_LANDSCAPE, and HOR with PR1 gives HORIZONTAL_PR_POTRAIT.
        when (baseCategory.layout) {
            Layouts.CAR.name, Layouts.HRO.name -> {
                if (this.screenWidget != null && this.screenWidget?.displayOrder != null && this.screenWidget?.displayOrder == 0) {
                    railType = RailTypes.CAROUSEL_LDS_LANDSCAPE
                } else {
                    railType = RailTypes.HORIZONTAL_LDS_LANDSCAPE
                }
            }
            Layouts.HOR.name -> {
                when (this.screenWidget?.contentImageType) {
                    ImageType.LDS.name, ImageType.LDS2.name -> railType =
                        RailTypes.HORIZONTAL_LDS_LANDSCAPE
                    ImageType.CIR.name -> railType = RailTypes.HORIZONTAL_CIR_CIRCLE
                    ImageType.PR1.name, ImageType.PR2.name -> railType =
                        RailTypes.HORIZONTAL_PR_POTRAIT
                    ImageType.SQR.name -> railType = RailTypes.HORIZONTAL_SQR_SQUARE
                }
            }
            Layouts.CUS.name -> {
                railType = RailTypes.HORIZONTAL_LDS_LANDSCAPE
            }

        }
    }

    /**
     * Writes screenWidget, assets, totalCount and then the railType name, matching the Parcel
     * constructor. Changing the order on only one side corrupts reads.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(screenWidget, flags)
        parcel.writeList(assets)
        parcel.writeInt(totalCount)
        parcel.writeString(railType.name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RailCommonData> {
        override fun createFromParcel(parcel: Parcel): RailCommonData {
            return RailCommonData(parcel)
        }

        override fun newArray(size: Int): Array<RailCommonData?> {
            return arrayOfNulls(size)
        }
    }


}
