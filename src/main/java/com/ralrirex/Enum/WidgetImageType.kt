/*
 * Two widget image kinds, POSTER and THUMBNAIL, ordered as declared.
 */
package com.ralrirex.Enum

enum class WidgetImageType {
    POSTER,
    THUMBNAIL
}
