/*
 * Two image source constants, AST and MNL, ordered as declared.
 */
package com.ralrirex.Enum

enum class ImageSource {
    AST,
    MNL
}
