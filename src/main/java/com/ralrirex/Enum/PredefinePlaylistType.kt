/*
 * Three predefined playlist kinds, each name matched exactly as declared.
 */
package com.ralrirex.Enum

enum class PredefinePlaylistType {
    CON_W,
    MY_W,
    AI_RECOM
}
