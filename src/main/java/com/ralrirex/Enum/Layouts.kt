/*
 * Six layout codes; reordering them changes each constant's ordinal value.
 */
package com.ralrirex.Enum

enum class Layouts {
    CAR,
    HOR,
    HRO,
    BAN,
    MRC,
    CUS
}
