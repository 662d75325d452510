/*
 * Turns a Retrofit category response into a flat list of BaseCategory rail descriptors, one per
 * widget, or into a single failure entry built from a Throwable. Widgets whose layout matches
 * Layouts.CUS (ignoring case) and carry customFields with a railTile take their title and custom
 * filters from customFields and get railCardType "CUS". Other widgets take title, header flag and
 * card type from their nested item. Both paths then copy the same layout, playlist, landing-page
 * and image fields. Callers tell success from failure by the status flag on each entry, and reach
 * the shared instance through getInstance.
 */
package com.ralrirex.BaseCollection.BaseCategoryModel

import com.ralrirex.Enum.Layouts
import com.ralrirex.RalrirexCategoryServices.RalrirexCategory
import retrofit2.Response

class ModelGenerator {

    /**
     * Returns the companion's shared instance whatever gatewayType is, so calls can be chained on
     * one object.
     */
    fun setGateWay(gatewayType: String?): ModelGenerator {
        return instance
    }

    /**
     * A null body, null data or null widgets list yields an empty list rather than an error. Each
     * widget adds exactly one entry, even when mapping throws partway: the outer catch prints the
     * stack trace and the partly filled category, whose status is already true, is still added.
     */
    fun createModel(response: Response<RalrirexCategory?>): List<BaseCategory> {
        val contentList: MutableList<BaseCategory> = ArrayList()
        var category: BaseCategory?
        val listOfWidgets = if (response.body()?.data?.widgets == null) {
            ArrayList()
        } else {
            response.body()?.data?.widgets!!
        }
        for (widgetsItem in listOfWidgets) {
            category = BaseCategory()
            category.status = true
            try {
                // The custom branch needs non-null customFields and railTile. A blank railTile
                // leaves the name unset and showHeader not forced to true, but the rail is still
                // marked "CUS".
                if (widgetsItem != null && Layouts.CUS.name.equals(widgetsItem?.layout, ignoreCase = true)
                    && widgetsItem.customFields != null && widgetsItem.customFields.railTile != null
                ) {
                    if (!widgetsItem.customFields.railTile
                            .equals("", ignoreCase = true)
                    ) {
                        category.name = widgetsItem.customFields.railTile
                        category.showHeader = true
                    }
                    // typeRail is copied even when null, while the custom fields below are only
                    // copied when present, so BaseCategory's own defaults for them survive.
                    category.customRailType = widgetsItem.customFields?.typeRail
                    if (widgetsItem.customFields.mediaType != null) {
                        category.customMediaType = widgetsItem.customFields.mediaType
                    }
                    if (widgetsItem.customFields.genre != null) {
                        category.customGenre = widgetsItem.customFields.genre
                    }
                    if (widgetsItem.customFields.genreRule != null) {
                        category.customGenreRule = widgetsItem.customFields.genreRule
                    }
                    if (widgetsItem.customFields.linarAssetId != null) {
                        category.customLinearAssetId = widgetsItem.customFields.linarAssetId
                    }
                    if (widgetsItem.customFields.no_days != null) {
                        category.customDays = widgetsItem.customFields.no_days
                    }
                    category.railCardType = "CUS"
                } else {
                    // For non-custom widgets these come from item and may all be null when item is
                    // absent.
                    category.name = widgetsItem?.item?.title
                    category.showHeader = widgetsItem?.item?.showHeader
                    category.railCardType = widgetsItem?.item?.railCardType
                }
                // From here both branches share the same mapping.
                category.type = widgetsItem?.type
                category.layout = widgetsItem?.layout
                category.displayOrder = widgetsItem?.displayOrder
                category.kalturaOTTImageType = widgetsItem?.kalturaOTTImageType
                category.height = widgetsItem?.height
                category.width = widgetsItem?.width
                category.contentImageType = widgetsItem?.item?.imageType
                // pageSize "12" gives 12 and "" gives 5. A null pageSize makes !! throw and "abc"
                // makes toInt throw; both land in the catch below and also give 5, so this failure
                // never reaches the outer catch.
                try {
                    if (!widgetsItem?.item?.pageSize!!.equals("")) category.contentSize =
                        widgetsItem.item.pageSize!!.toInt() else category.contentSize = 5
                } catch (e: Exception) {
                    category.contentSize = 5
                }
                category.railCardSize = widgetsItem?.item?.railCardSize
                category.contentListinglayout = widgetsItem?.item?.listingLayout
                // Keeps the raw pageSize string, unlike contentSize, which is parsed and
                // defaulted.
                category.morePageSize = widgetsItem?.item?.pageSize
                category.contentShowMoreButton = widgetsItem?.item?.showMoreButton
                category.contentPlayListType = widgetsItem?.item?.playlist?.type
                category.contentID = widgetsItem?.item?.playlist?.kalturaChannelId
                category.contentIndicator = widgetsItem?.item?.contentIndicator
                category.autoRotateDuration = widgetsItem?.item?.autoRotateDuration
                category.autoRotate = widgetsItem?.item?.autoRotate
                category.landingPageType = widgetsItem?.item?.landingPage?.type
                category.landingPagePlayListId = widgetsItem?.item?.landingPage?.playlist?.kalturaChannelId
                category.landingPagetarget = widgetsItem?.item?.landingPage?.target
                // The title comes from the widget's own name, not from its landing page.
                category.landingPageTitle = widgetsItem?.name
                category.landingPageAssetId = widgetsItem?.item?.landingPage?.assetID
                category.isProgram = widgetsItem?.item?.landingPage?.isProgram
                category.htmlLink = widgetsItem?.item?.landingPage?.link
                category.imageSource = widgetsItem?.item?.imageSource
                category.imageURL = widgetsItem?.item?.imageURL
                category.manualImageAssetId = widgetsItem?.item?.assetId
                category.predefPlaylistType = widgetsItem?.item?.playlist?.predefPlaylistType
                category.playlistName = widgetsItem?.item?.playlist?.playlistName
                category.anonymousUser = widgetsItem?.item?.playlist?.forAnonymousUser
                category.loggedInUser = widgetsItem?.item?.playlist?.forLoggedInUser
                category.filter = widgetsItem?.item?.moreViewConfig?.filters
                category.sortable = widgetsItem?.item?.moreViewConfig?.sortable
                category.referenceName = widgetsItem?.item?.playlist?.referenceName
            } catch (e: Exception) {
                e.printStackTrace()
            }
            contentList.add(category)
        }
        return contentList
    }

    /**
     * Wraps a failure as a one-element list with status false and the throwable's message, which
     * may be null. The return type is nullable, but this path always returns a list.
     */
    fun createModel(t: Throwable): List<BaseCategory>? {
        val category = BaseCategory()
        val contentList: MutableList<BaseCategory> = ArrayList()
        category.status = false
        category.message = t.message
        contentList.add(category)
        return contentList
    }

    companion object {
        /**
         * Created eagerly with the companion, so every caller of getInstance and setGateWay shares
         * this one stateless object.
         */
        private val instance = ModelGenerator()

        fun getInstance(): ModelGenerator {
            return instance
        }
    }
}
