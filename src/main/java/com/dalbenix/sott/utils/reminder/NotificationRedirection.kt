/*
 * Opens the detail screen for an asset named in a notification. redirectToDetail picks the lookup
 * kind from the stored DMS media types, and getAssetDetail fetches the asset through
 * HomeFragmentRepository. On success, checkForMediaType either launches the detail screen or, for
 * a program, fetches its linear channel as media and checks that result again. Start and failure
 * are only logged, so a failed lookup opens nothing.
 */
package com.dalbenix.sott.utils.reminder

import android.content.Context
import android.util.Log

import com.kaltura.client.enums.AssetReferenceType
import com.kaltura.client.types.Asset
import com.kaltura.client.types.ProgramAsset
import com.dalbenix.sott.callbacks.CommonApiCallback
import com.dalbenix.sott.models.dms.MediaTypes
import com.dalbenix.sott.ui.home.HomeFragmentRepository
import com.dalbenix.sott.utils.AppCommonMethod
import com.dalbenix.sott.utils.SharedPrefHelper

object NotificationRedirection {
    private const val TAG = "ASSET DETAIL"

    fun redirectToDetail(
        context: Context,
        assetId: String,
        mediaType: String
    ) {
        // With no stored DMS response this is null, and the comparison below then matches only a
        // mediaType of the text "null".
        val mediaTypes: MediaTypes? =
            SharedPrefHelper.getInstance().getDmsResponse()?.params?.mediaTypes
        // Programs are looked up as EPG entries, everything else as media
        if (mediaType == mediaTypes?.program.toString()) {
            getAssetDetail(
                context,
                assetId,
                mediaTypes,
                AssetReferenceType.EPG_INTERNAL
            )
        } else {
            getAssetDetail(
                context,
                assetId,
                mediaTypes,
                AssetReferenceType.MEDIA
            )
        }
    }

    private fun getAssetDetail(
        context: Context,
        assetId: String,
        mediaTypes: MediaTypes?,
        assetReferenceType: AssetReferenceType
    ) {
        HomeFragmentRepository.getAssetDetail(
            assetId,
            assetReferenceType,
            object :
                CommonApiCallback<Asset> {
                override fun onStart() {
                    Log.w(TAG, "Start")
                }

                override fun onSuccess(response: Asset) {
                    // Runs the type check on the fetched asset, which may start a second fetch.
                    checkForMediaType(context, response, mediaTypes)
                }

                override fun onFailure(
                    code: String,
                    message: String
                ) {
                    Log.w(TAG, "Failure")
                }
            })
    }

    fun checkForMediaType(
        context: Context,
        asset: Asset,
        mediaTypes: MediaTypes?
    ) {
        if (asset.type.toString() == mediaTypes?.program) {
            // A program redirects to its linear channel
            val programAsset = asset as ProgramAsset
            val linearAssetId: Long? = programAsset.linearAssetId
            // A program without a linear asset id opens nothing; the channel is fetched as MEDIA,
            // so it reaches the detail screen unless its own type equals the program type.
            if (linearAssetId != null) getAssetDetail(
                context,
                linearAssetId.toString(),
                mediaTypes,
                AssetReferenceType.MEDIA
            )
        } else {
            AppCommonMethod.launchDetailScreen(context, asset)
        }
    }
}
