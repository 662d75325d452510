/*
 * Two constants, CNT and ADS, splitting items into two kinds.
 */
package com.ralrirex.Enum

enum class Type {
    CNT,
    ADS
}
