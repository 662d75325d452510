/*
 * Declares the two rail card types, IMAGE and IMAGE_TITLE, as enum constants.
 */
package com.ralrirex.enums

enum class RailCardType {
    IMAGE, IMAGE_TITLE
}
