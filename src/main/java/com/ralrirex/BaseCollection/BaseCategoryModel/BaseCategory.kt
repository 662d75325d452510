package com.ralrirex.BaseCollection.BaseCategoryModel

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/** One widget of a page config, as ModelGenerator fills it from the config service's reply. */
@Parcelize
data class BaseCategory(
    var status: Boolean = false,
    var message: String? = null,
    var name: String? = null,
    var showHeader: Boolean? = null,
    var customRailType: String? = null,
    var customMediaType: String? = null,
    var customGenre: String? = null,
    var customGenreRule: String? = null,
    var customLinearAssetId: String? = null,
    var customDays: String? = null,
    var railCardType: String? = null,
    var type: String? = null,
    var layout: String? = null,
    var displayOrder: Int? = null,
    var kalturaOTTImageType: String? = null,
    var height: Int? = null,
    var width: Int? = null,
    var contentImageType: String? = null,
    var contentSize: Int = 0,
    var railCardSize: String? = null,
    var contentListinglayout: String? = null,
    var morePageSize: Int? = null,
    var contentShowMoreButton: Boolean? = null,
    var contentPlayListType: String? = null,
    var contentID: String? = null,
    var contentIndicator: String? = null,
    var autoRotateDuration: Int? = null,
    var autoRotate: Boolean? = null,
    var landingPageType: String? = null,
    var landingPagePlayListId: String? = null,
    var landingPagetarget: String? = null,
    var landingPageTitle: String? = null,
    var landingPageAssetId: String? = null,
    var isProgram: Boolean? = null,
    var htmlLink: String? = null,
    var imageSource: String? = null,
    var imageURL: String? = null,
    var manualImageAssetId: String? = null,
    var predefPlaylistType: String? = null,
    var anonymousUser: Boolean? = null,
    var loggedInUser: Boolean? = null,
    var filter: @RawValue List<Any?>? = null,
    var sortable: Boolean? = null,
    var referenceName: String? = null
) : Parcelable
