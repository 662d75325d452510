/*
 * Four playlist kinds; names contain underscores, so matched text must too.
 */
package com.ralrirex.Enum

enum class PlaylistType {
    KTM,
    K_PDF,
    BVC,
    EN_OVP
}
