/*
 * Declares Constants with a nested AssetType enum that has no constants.
 */
package com.ralrirex.Constants

class Constants {
    enum class AssetType
}
