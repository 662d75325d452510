/*
 * Re-runs setPlayerStateHandler on the PlayerActivity it extends.
 */
package com.dalbenix.sott.ui.player

internal fun PlayerActivity.refreshPlayerStateHandler() {
    setPlayerStateHandler()
}
