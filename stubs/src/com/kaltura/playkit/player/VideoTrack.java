/* Stand-in for the PlayKit player kit (com.kaltura.playkit, not served): a video track. */
package com.kaltura.playkit.player;

public class VideoTrack extends BaseTrack {
    private final long bitrate;
    private final int width;
    private final int height;

    VideoTrack(String uniqueId, long bitrate, int width, int height, boolean adaptive) {
        super(uniqueId, adaptive);
        this.bitrate = bitrate;
        this.width = width;
        this.height = height;
    }

    public long getBitrate() { return bitrate; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
}
