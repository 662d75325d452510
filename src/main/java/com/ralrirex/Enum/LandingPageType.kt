/*
 * Five landing-page kinds; AST here is distinct from ImageSource.AST.
 */
package com.ralrirex.Enum

enum class LandingPageType {
    AST,
    DEF,
    PDF,
    PLT,
    HTM
}
