/*
 * Eight image kinds; LDS2 is a separate constant with its own ordinal.
 */
package com.ralrirex.Enum

enum class ImageType {
    LDS,
    PR1,
    PR2,
    SQR,
    CIR,
    CST,
    LDS2,
    RCG
}
