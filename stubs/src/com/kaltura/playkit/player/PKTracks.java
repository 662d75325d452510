/* Stand-in for the PlayKit player kit (com.kaltura.playkit, not served): the tracks of the prepared media. */
package com.kaltura.playkit.player;

import java.util.ArrayList;

public class PKTracks {
    private final ArrayList<VideoTrack> videoTracks;
    private final ArrayList<AudioTrack> audioTracks;
    private final ArrayList<TextTrack> textTracks;

    PKTracks(ArrayList<VideoTrack> videoTracks, ArrayList<AudioTrack> audioTracks, ArrayList<TextTrack> textTracks) {
        this.videoTracks = videoTracks;
        this.audioTracks = audioTracks;
        this.textTracks = textTracks;
    }

    public ArrayList<VideoTrack> getVideoTracks() { return videoTracks; }
    public ArrayList<AudioTrack> getAudioTracks() { return audioTracks; }
    public ArrayList<TextTrack> getTextTracks() { return textTracks; }
}
