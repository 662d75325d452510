/*
 * Notifies changes to the selected text, audio and video track values.
 */
package com.dalbenix.sott.callbacks

interface PlayerOptionsCallbacks {
    fun onTextTrackChanged(value: Int)
    fun onAudioTrackChanged(value: Int)
    fun onVideoTrackChanged(value: Int)
}
