/*
 * Describes which toolbar controls a screen shows, plus its toolbar and status bar colors, and
 * lets that state travel in an Android Parcel. createModelByHeaderType picks one private builder
 * per HeaderType and passes that type's own toolbarColor and statusBarColor, so the colors follow
 * the header type. categoryModel is a public builder outside that mapping. writeToParcel and
 * CREATOR handle fields by position, so both must list them in the same order.
 */
package com.dalbenix.model

import android.os.Parcel
import android.os.Parcelable

/**
 * As a data class it gets equals and copy from these properties. closeVisible defaults to false,
 * so only builders that pass true show the close control.
 */
data class ToolbarModel(
	val backButtonVisible: Boolean,
	val logoVisible: Boolean,
	val liveVisible: Boolean,
	val categoriesVisible: Boolean,
	val shareVisible: Boolean,
	val closeVisible: Boolean = false,
	val toolBarColor: Int,
	val statusBarColor: Int,
	val shareUrl: String?,
	val headerType: HeaderType,
	val debugNickname: String
) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Booleans are written as 1 or 0, and headerType as its enum name, which CREATOR turns back
	 * into a constant with valueOf. Adding, removing or reordering a write here without the
	 * matching read shifts every later field.
	 */
	override fun writeToParcel(dest: Parcel, flags: Int) {
		dest.writeInt(if (backButtonVisible) 1 else 0)
		dest.writeInt(if (logoVisible) 1 else 0)
		dest.writeInt(if (liveVisible) 1 else 0)
		dest.writeInt(if (categoriesVisible) 1 else 0)
		dest.writeInt(if (shareVisible) 1 else 0)
		dest.writeInt(if (closeVisible) 1 else 0)
		dest.writeInt(toolBarColor)
		dest.writeInt(statusBarColor)
		dest.writeString(shareUrl)
		dest.writeString(headerType.name)
		dest.writeString(debugNickname)
	}

	companion object {
		@JvmField
		val CREATOR = object : Parcelable.Creator<ToolbarModel> {
			// Any nonzero int reads back as true. shareUrl may come back null. headerType and
			// debugNickname are forced non-null with !!, which holds for parcels from
			// writeToParcel because those properties are non-null. valueOf throws
			// IllegalArgumentException if the name matches no HeaderType constant.
			override fun createFromParcel(parcel: Parcel) = ToolbarModel(
				parcel.readInt() != 0,
				parcel.readInt() != 0,
				parcel.readInt() != 0,
				parcel.readInt() != 0,
				parcel.readInt() != 0,
				parcel.readInt() != 0,
				parcel.readInt(),
				parcel.readInt(),
				parcel.readString(),
				HeaderType.valueOf(parcel.readString()!!),
				parcel.readString()!!
			)

			override fun newArray(size: Int): Array<ToolbarModel?> {
				return arrayOfNulls(size)
			}
		}

		/**
		 * The only builder that shows the live control; share and back stay hidden.
		 */
		private fun portalHPToolBarModel(
			toolBarColor: Int,
			statusBarColor: Int,
			shareUrl: String?,
			headerType: HeaderType
		): ToolbarModel {
			return ToolbarModel(
				backButtonVisible = false,
				logoVisible = true,
				liveVisible = true,
				categoriesVisible = true,
				shareVisible = false,
				toolBarColor = toolBarColor,
				statusBarColor = statusBarColor,
				shareUrl = shareUrl,
				headerType = headerType,
				debugNickname = "Portal HP"
			)
		}

		private fun portalToolBarModel(
			toolBarColor: Int,
			statusBarColor: Int,
			shareUrl: String?,
			headerType: HeaderType
		): ToolbarModel {
			return ToolbarModel(
				backButtonVisible = false,
				logoVisible = true,
				liveVisible = false,
				categoriesVisible = true,
				shareVisible = true,
				toolBarColor = toolBarColor,
				statusBarColor = statusBarColor,
				shareUrl = shareUrl,
				headerType = headerType,
				debugNickname = "Portal toolbar"
			)
		}

		private fun portalCategoryToolBarModel(
			toolBarColor: Int,
			statusBarColor: Int,
			shareUrl: String?,
			headerType: HeaderType
		): ToolbarModel {
			// The copy overrides two of the constructor arguments. The net result shows back,
			// logo, categories and share, and hides live and close.
			return ToolbarModel(
				backButtonVisible = true,
				logoVisible = true,
				liveVisible = false,
				categoriesVisible = false,
				shareVisible = true,
				closeVisible = true,
				toolBarColor = toolBarColor,
				statusBarColor = statusBarColor,
				shareUrl = shareUrl,
				headerType = headerType,
				debugNickname = "Portal Category"
			).copy(categoriesVisible = true, closeVisible = false)
		}

		/**
		 * Unlike the other builders, this one hides the logo while showing back.
		 */
		private fun portalToolBarItemModel(
			toolBarColor: Int,
			statusBarColor: Int,
			shareUrl: String?,
			headerType: HeaderType
		): ToolbarModel {
			return ToolbarModel(
				backButtonVisible = true,
				logoVisible = false,
				liveVisible = false,
				categoriesVisible = true,
				shareVisible = true,
				toolBarColor = toolBarColor,
				statusBarColor = statusBarColor,
				shareUrl = shareUrl,
				headerType = headerType,
				debugNickname = "Toolbar item"
			)
		}

		private fun vodTabToolBarModel(
			toolBarColor: Int,
			statusBarColor: Int,
			shareUrl: String?,
			headerType: HeaderType
		): ToolbarModel {
			return ToolbarModel(
				backButtonVisible = false,
				logoVisible = true,
				liveVisible = false,
				categoriesVisible = true,
				shareVisible = true,
				toolBarColor = toolBarColor,
				statusBarColor = statusBarColor,
				shareUrl = shareUrl,
				headerType = headerType,
				debugNickname = "VOD tab"
			)
		}

		private fun vodToolBarModel(
			toolBarColor: Int,
			statusBarColor: Int,
			shareUrl: String?,
			headerType: HeaderType
		): ToolbarModel {
			return ToolbarModel(
				backButtonVisible = true,
				logoVisible = true,
				liveVisible = false,
				categoriesVisible = true,
				shareVisible = true,
				toolBarColor = toolBarColor,
				statusBarColor = statusBarColor,
				shareUrl = shareUrl,
				headerType = headerType,
				debugNickname = "VOD"
			)
		}

		/**
		 * Not reached from createModelByHeaderType, so callers supply the colors themselves. It
		 * shows close instead of back and hides categories.
		 */
		fun categoryModel(
			toolBarColor: Int,
			statusBarColor: Int,
			shareUrl: String?,
			headerType: HeaderType
		): ToolbarModel {
			return ToolbarModel(
				backButtonVisible = false,
				logoVisible = true,
				liveVisible = false,
				categoriesVisible = false,
				shareVisible = true,
				closeVisible = true,
				toolBarColor = toolBarColor,
				statusBarColor = statusBarColor,
				shareUrl = shareUrl,
				headerType = headerType,
				debugNickname = "Category"
			)
		}

		fun createModelByHeaderType(headerType: HeaderType, shareUrl: String?): ToolbarModel {
			// This when is returned as a value with no else branch, so a new HeaderType constant
			// will not compile until it is mapped here. PORTAL_CATEGORY_TAB goes to
			// portalToolBarModel, which differs from vodTabToolBarModel only in debugNickname.
			return when (headerType) {
				HeaderType.PORTAL_HP -> portalHPToolBarModel(headerType.toolbarColor, headerType.statusBarColor, shareUrl, headerType)
				HeaderType.VOD_TAB -> vodTabToolBarModel(headerType.toolbarColor, headerType.statusBarColor, shareUrl, headerType)
				HeaderType.VOD -> vodToolBarModel(headerType.toolbarColor, headerType.statusBarColor, shareUrl, headerType)
				HeaderType.PORTAL_CATEGORY -> portalCategoryToolBarModel(headerType.toolbarColor, headerType.statusBarColor, shareUrl, headerType)
				HeaderType.PORTAL_CATEGORY_TAB -> portalToolBarModel(headerType.toolbarColor, headerType.statusBarColor, shareUrl, headerType)
				HeaderType.PORTAL_ITEM -> portalToolBarItemModel(headerType.toolbarColor, headerType.statusBarColor, shareUrl, headerType)
			}
		}
	}
}
