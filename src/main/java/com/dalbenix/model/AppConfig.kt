/*
 * Bundles tabs, categories, push settings, ad settings and the minimum version into one parcelable
 * value. Each list is written as its size followed by its items, then the ad config, then the
 * version string. The Parcel constructor reads in exactly that order, so any change to
 * writeToParcel must be mirrored there, or later fields will be read from the wrong position.
 */
package com.dalbenix.model

import android.os.Parcel
import android.os.Parcelable
import com.dalbenix.api.responses.CategoryItemResponse
import kotlinx.parcelize.parcelableCreator

data class AppConfig(
    val tabsModel: List<TabsModel>,
    val categoriesModel: List<CategoryItemResponse>,
    val pushConfig: List<PushCategoryConfigModel>,
    val adConfig: AdConfigModel,
    val minVersion: String,
): Parcelable {

    constructor(parcel: Parcel) : this(
        tabsModel = parcel.readInt().let { size ->
            ArrayList<TabsModel>(size).apply {
                // Each TabsModel is read through the creator obtained from kotlinx.parcelize, not
                // through a CREATOR field.
                repeat(size) { add(parcelableCreator<TabsModel>().createFromParcel(parcel)) }
            }
        },
        categoriesModel = parcel.readInt().let { size ->
            ArrayList<CategoryItemResponse>(size).apply {
                repeat(size) {
                    add(CategoryItemResponse.CREATOR.createFromParcel(parcel))
                }
            }
        },
        pushConfig = parcel.readInt().let { size ->
            ArrayList<PushCategoryConfigModel>(size).apply {
                repeat(size) {
                    add(PushCategoryConfigModel.CREATOR.createFromParcel(parcel))
                }
            }
        },
        adConfig = AdConfigModel.CREATOR.createFromParcel(parcel),
        minVersion = parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(tabsModel.size)
        tabsModel.forEach {
            it.writeToParcel(parcel, flags)
        }

        parcel.writeInt(categoriesModel.size)
        categoriesModel.forEach {
            it.writeToParcel(parcel, flags)
        }

        // Uses the same size-then-items layout as the two lists above, with the size written
        // inside also before iterating.
        pushConfig.also {
            parcel.writeInt(it.size)
        }.forEach {
            it.writeToParcel(parcel, flags)
        }

        adConfig.writeToParcel(parcel, flags)

        parcel.writeString(minVersion)
    }

    override fun describeContents(): Int = 0

    companion object {

        /**
         * Uses the default ad limits and session length from AdConfigModel.
         */
        val empty = AppConfig(emptyList(), emptyList(), emptyList(), AdConfigModel(), "")

        @JvmField
        val CREATOR: Parcelable.Creator<AppConfig> = object : Parcelable.Creator<AppConfig> {
            override fun createFromParcel(parcel: Parcel): AppConfig = AppConfig(parcel)
            override fun newArray(size: Int): Array<AppConfig?> = arrayOfNulls(size)
        }
    }
}
