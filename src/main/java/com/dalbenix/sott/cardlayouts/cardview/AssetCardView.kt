/*
 * A leanback card view that inflates a data-bound layout once and is rebound for each rail item
 * through two overloads of setRailCommonDataModel. The Asset overload shows the asset card, with
 * its container width scaled by the rail's card size, title and time rows chosen by card type, a
 * watch-progress bar on continue-watch rails, the exclusive tag, the image and the title. The
 * CustomKalturaAsset overload shows the see-more layout instead. Because a card can be rebound,
 * every bind resets width and visibility itself, and each bind ends with postUpdates to queue a
 * redraw and relayout.
 */
package com.dalbenix.sott.cardlayouts.cardview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.leanback.widget.BaseCardView
import com.ralrirex.enums.RailCardSize
import com.ralrirex.enums.RailCardType
import com.kaltura.client.types.Asset
import com.dalbenix.sott.R
import com.dalbenix.sott.database.AccessDatabaseTables
import com.dalbenix.sott.databinding.ResizableAssetCardViewBinding
import com.dalbenix.sott.models.CustomKalturaAsset
import com.dalbenix.sott.networking.RailCommonData
import com.dalbenix.sott.utils.AppCommonMethod
import com.dalbenix.sott.utils.SharedPrefHelper

open class AssetCardView(context: Context) : BaseCardView(context) {

    val TAG = AssetCardView::class.java.simpleName
    /**
     * Set once in buildImageCardView, which the init block runs; every later access is null-safe.
     */
    private var customMenuCardViewBinding: ResizableAssetCardViewBinding? = null
    private var titleMaxLines: Int? = null

    init {
        buildImageCardView()
    }

    private fun buildImageCardView() {

        isFocusable = true
        isFocusableInTouchMode = true

        customMenuCardViewBinding = DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.resizable_asset_card_view, this, true
        )
        titleMaxLines = customMenuCardViewBinding?.txtTitle?.maxLines

        // Calculate and set resizable dimensions
        customMenuCardViewBinding?.clSizingContainer?.let { container ->
            val layoutParams = container.layoutParams
            if (layoutParams != null) {

                // Starting width before any bind; assigning layoutParams back makes the view lay
                // out again with it.
                layoutParams.width = context.resources.getDimensionPixelSize(R.dimen.landscape_card_width)
                container.layoutParams = layoutParams
            }
        }

        postUpdates()
    }
    /**
     * Returning false lets the framework skip the offscreen buffer it would otherwise use when
     * alpha is applied to this card.
     */
    override fun hasOverlappingRendering(): Boolean {
        return false
    }

    private var mAttachedToWindow = false
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mAttachedToWindow = true
    }

    override fun onDetachedFromWindow() {
        mAttachedToWindow = false
        super.onDetachedFromWindow()
    }


    fun setRailCommonDataModel(
        ralrirexVideoItemBean: Asset,
        railCommonData: RailCommonData,
        isFromSearch: Boolean = false,
        isContinueWatch: Boolean = false
    ) {

        customMenuCardViewBinding?.clSizingContainer?.let { container ->
            val layoutParams = container.layoutParams
            if (layoutParams != null) {
                // Calculate scaled dimensions based on ScreenWidget
                val baseWidth = context.resources.getDimensionPixelSize(R.dimen.landscape_card_width)
                // Width is reset to the base each bind so scaling never compounds on a reused
                // card. For example, with a 300px base, SMALL gives 225px, LARGE gives 375px, and
                // any other value or a null screenWidget keeps 300px.
                layoutParams.width = baseWidth
                
                // Apply screen-specific scaling
                val screenWidget = railCommonData?.screenWidget
                // railCardSize is matched against the enum names as strings, so only an exact name
                // match scales the card.
                when (screenWidget?.railCardSize) {
                    RailCardSize.SMALL.name -> {
                        layoutParams.width = (layoutParams.width * 0.75).toInt()
                    }
                    RailCardSize.LARGE.name -> {
                        layoutParams.width = (layoutParams.width * 1.25).toInt()
                    }
                }
                container.layoutParams = layoutParams
            }
        }

        // Configure content visibility based on ScreenWidget
        val screenWidget = railCommonData?.screenWidget
        // Any other card type shows the title and hides the time row until a program bind shows it.
        when (screenWidget?.railCardType) {
            RailCardType.IMAGE.name -> {
                customMenuCardViewBinding?.txtTitle?.visibility = View.GONE
                customMenuCardViewBinding?.txtProgramTime?.visibility = View.GONE
            }
            RailCardType.IMAGE_TITLE.name -> {
                customMenuCardViewBinding?.txtTitle?.visibility = View.VISIBLE
                customMenuCardViewBinding?.txtProgramTime?.visibility = View.GONE
            }
            else -> {
                customMenuCardViewBinding?.txtTitle?.visibility = View.VISIBLE
                customMenuCardViewBinding?.txtProgramTime?.visibility = View.GONE
            }
        }


        // On continue-watch rails the bar shows how far the asset has been watched; on other rails
        // it is hidden.
        if (isContinueWatch) {
            // If not logged-in
            if (!SharedPrefHelper.getInstance().userLoggedIn) {
                // Anonymous users have no server-side position, so it is read from local asset
                // history by id and turned into a progress value by AppCommonMethod.
                val mAssetHistoryInfo = AccessDatabaseTables()
                    .getAssetHistoryInformationById(context, ralrirexVideoItemBean.getId())
                val totalDurationMs = AppCommonMethod.getVideoPositionForAnonymous(
                    mAssetHistoryInfo,
                    ralrirexVideoItemBean
                )
                customMenuCardViewBinding?.progressBar?.progress = totalDurationMs
                customMenuCardViewBinding?.progressBar?.visibility = View.VISIBLE
            } else {
                //progress update
                customMenuCardViewBinding?.progressBar?.progress =
                    AppCommonMethod.getVideoPosition(ralrirexVideoItemBean.getId())
                customMenuCardViewBinding?.progressBar?.visibility = View.VISIBLE
            }
        } else {
            customMenuCardViewBinding?.progressBar?.visibility = View.GONE
        }

        // The see-more layout and the asset card share this view, so each overload sets both to
        // show just one of them.
        customMenuCardViewBinding?.layoutSeeMore?.visibility = GONE
        customMenuCardViewBinding?.cvAssetCard?.visibility = VISIBLE

        if (AppCommonMethod.isExclusive(ralrirexVideoItemBean)) {
            customMenuCardViewBinding?.tvExclusiveTag?.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the tag's space, so the layout stays the same for
            // exclusive and non-exclusive assets.
            customMenuCardViewBinding?.tvExclusiveTag?.visibility = View.INVISIBLE
        }


        // Kotlin picks the overload by static type, so a CustomKalturaAsset passed as Asset lands
        // here and gets only the size, visibility and progress settings above, without image,
        // title or time.
        if (ralrirexVideoItemBean !is CustomKalturaAsset) {
            // The image is chosen by AppCommonMethod.getCardwiseImage for the 16x9 ratio at the
            // base landscape card dimensions.
            if (ralrirexVideoItemBean.images != null) {
                customMenuCardViewBinding?.let { customMenuCardViewBinding ->
                    customMenuCardViewBinding?.setImageUrl(
                        AppCommonMethod.getCardwiseImage(
                            ralrirexVideoItemBean.images,
                            "16x9",
                            context.resources.getDimension(R.dimen.landscape_card_width).toInt(),
                            context.resources.getDimension(R.dimen.landscape_card_height).toInt()
                        )
                    )
                }

            }
            customMenuCardViewBinding?.tvExclusiveTag?.text =
                AppCommonMethod.getExclusiveText(ralrirexVideoItemBean)

            customMenuCardViewBinding?.txtTitle?.setText(ralrirexVideoItemBean.getName())
            titleMaxLines?.let { customMenuCardViewBinding?.txtTitle?.maxLines = it }

            // Programs always show their time; live event channels only in search results
            if (ralrirexVideoItemBean.getType() == SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.program?.toInt()
                || isFromSearch
                && ralrirexVideoItemBean.getType() != SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.program?.toInt()
                && ralrirexVideoItemBean.getType() == SharedPrefHelper.getInstance().dmsResponse?.params?.mediaTypes?.linear?.toInt() && ralrirexVideoItemBean.metas.containsKey(
                    "LiveEventChannel"
                )
            ) {
                // Reached for the program media type from the saved DMS response or, since &&
                // binds tighter than ||, for a search result of the linear type that has a
                // LiveEventChannel meta. The title is held to one line to make room for the time
                // row.
                customMenuCardViewBinding?.txtTitle?.maxLines = 1
                customMenuCardViewBinding?.txtTitle?.ellipsize
                customMenuCardViewBinding?.txtProgramTime?.text =
                    AppCommonMethod.getProgramDateTime(ralrirexVideoItemBean)
                customMenuCardViewBinding?.txtProgramTime?.visibility = View.VISIBLE

            }
        }

        // Queues a redraw so the new size and content show on a recycled card.
        postUpdates()

    }

    /**
     * Binds the see-more tile; Kotlin chooses this overload only when the argument's static type
     * is CustomKalturaAsset.
     */
    fun setRailCommonDataModel(
        ralrirexVideoItemBean: CustomKalturaAsset,
        railCommonData: RailCommonData
    ) {

        // Configure resizable card dimensions
        customMenuCardViewBinding?.clSizingContainer?.let { container ->
            val layoutParams = container.layoutParams
            if (layoutParams != null) {
                // Calculate scaled dimensions based on ScreenWidget
                val baseWidth = context.resources.getDimensionPixelSize(R.dimen.landscape_card_width)
                layoutParams.width = baseWidth
                
                // Apply screen-specific scaling
                val screenWidget = railCommonData?.screenWidget
                when (screenWidget?.railCardSize) {
                    RailCardSize.SMALL.name -> {
                        layoutParams.width = (layoutParams.width * 0.75).toInt()
                    }
                    RailCardSize.LARGE.name -> {
                        layoutParams.width = (layoutParams.width * 1.25).toInt()
                    }
                }
                container.layoutParams = layoutParams
            }
        }

        // Shows the see-more layout in place of the asset card, with no title or time row.
        customMenuCardViewBinding?.layoutSeeMore?.visibility = VISIBLE
        customMenuCardViewBinding?.cvAssetCard?.visibility = GONE
        customMenuCardViewBinding?.txtTitle?.visibility = View.GONE
        customMenuCardViewBinding?.txtProgramTime?.visibility = View.GONE

        postUpdates()

    }


    /**
     * Posting to the binding root defers the redraw and relayout to a later pass of the UI
     * thread's queue. It covers both this card and the inner cvAssetCard.
     */
    private fun postUpdates() {
        customMenuCardViewBinding?.root?.post {
            invalidate()
            requestLayout()
            customMenuCardViewBinding?.let { customMenuCardViewBinding ->
                customMenuCardViewBinding?.cvAssetCard?.invalidate()
                customMenuCardViewBinding?.cvAssetCard?.requestLayout()
            }
        }
    }


}
