/*
 * Three constants, TOP, BOT and HDN; valueOf rejects any other spelling.
 */
package com.ralrirex.Enum

enum class CRIndicator {
    TOP,
    BOT,
    HDN
}
