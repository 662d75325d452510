/*
 * Holds a recommendation rail whose assets are CustomKalturaAsset items, together with its
 * category widget, a total count and a rail type, and passes it between components as a
 * Parcelable. The category constructor works out the rail type with the same layout and image-type
 * mapping as RailCommonData. The Parcel constructor restores the fields in the order writeToParcel
 * writes them.
 */
package com.dalbenix.sott.networking

import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import com.ralrirex.BaseCollection.BaseCategoryModel.BaseCategory
import com.ralrirex.Enum.ImageType
import com.ralrirex.Enum.Layouts
import com.dalbenix.sott.models.CustomKalturaAsset
import com.dalbenix.sott.utils.enums.RailTypes

class RailCommonDataRecommendation() : Parcelable {

    var screenWidget: BaseCategory? = null
    var assets = ArrayList<CustomKalturaAsset>()
    var totalCount: Int = 0
    /**
     * This default stays when no branch matches, such as layout HOR with an image type outside the
     * listed ones, or when a parcelled name is unknown.
     */
    var railType = RailTypes.HORIZONTAL_LDS_LANDSCAPE

    constructor(parcel: Parcel) : this() {
        screenWidget = parcel.readParcelable<BaseCategory>(
            BaseCategory::class.java.classLoader)
        // The list is read with CustomKalturaAsset's class loader, so every element written must
        // be readable by Parcel.writeList.
        assets = parcel.readArrayList(CustomKalturaAsset::class.java.classLoader) as ArrayList<CustomKalturaAsset>
        totalCount = parcel.readInt()
        val railtype = parcel.readString()
        if (railtype != null) {
            try {
                // An unknown name makes valueOf throw. The exception is logged and
                // HORIZONTAL_LDS_LANDSCAPE is kept.
                railType = RailTypes.valueOf(railtype)
            } catch (e: Exception) {
                Log.d("Exception", ": $e")
            }
        }
    }

    @JvmOverloads
    constructor(baseCategory: BaseCategory, assetsList: ArrayList<CustomKalturaAsset>, totalCount: Int) : this() {
        this.screenWidget = baseCategory
        this.assets = assetsList
        this.totalCount = totalCount
        // Examples: HRO with displayOrder 0 gives CAROUSEL_LDS_LANDSCAPE, HRO with a null or
        // non-zero displayOrder gives HORIZONTAL_LDS_LANDSCAPE, HOR with CIR gives
        // HORIZONTAL_CIR_CIRCLE, and CUS always gives HORIZONTAL_LDS_LANDSCAPE.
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
     * The field order here must match the Parcel constructor exactly: widget, assets, count, then
     * the railType name.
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

    companion object CREATOR : Parcelable.Creator<RailCommonDataRecommendation> {
        override fun createFromParcel(parcel: Parcel): RailCommonDataRecommendation {
            return RailCommonDataRecommendation(parcel)
        }

        override fun newArray(size: Int): Array<RailCommonDataRecommendation?> {
            return arrayOfNulls(size)
        }
    }


}
