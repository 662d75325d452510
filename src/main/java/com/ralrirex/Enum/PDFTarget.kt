/*
 * Six target codes; RCG here is a different constant from ImageType.RCG.
 */
package com.ralrirex.Enum

enum class PDFTarget {
    LGN,
    IFP,
    SRH,
    CLT,
    CDT,
    RCG
}
