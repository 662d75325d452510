/*
 * Declares two fixed ad kinds, in the order FAN then DFP.
 */
package com.ralrirex.Enum

enum class AdType {
    FAN,
    DFP
}
