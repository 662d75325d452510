/*
 * Three listing layouts; valueOf throws IllegalArgumentException for any other name.
 */
package com.ralrirex.Enum

enum class ListingLayoutType {
    GRD,
    LST,
    SWM
}
