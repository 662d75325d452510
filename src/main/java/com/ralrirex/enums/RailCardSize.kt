/*
 * Declares the two rail card sizes, SMALL and LARGE, as enum constants.
 */
package com.ralrirex.enums

enum class RailCardSize {
    SMALL, LARGE
}
