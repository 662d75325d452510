/* Stand-in for the PlayKit Phoenix provider (com.kaltura.playkit.providers, not served): request values. */
package com.kaltura.playkit.providers.api.phoenix;

public class APIDefines {
    public enum KalturaAssetType {
        Media("media"), Epg("epg"), Recording("recording");
        public final String value;
        KalturaAssetType(String value) { this.value = value; }
    }

    public enum PlaybackContextType {
        Playback("PLAYBACK"), Catchup("CATCHUP"), StartOver("START_OVER"), Trailer("TRAILER");
        public final String value;
        PlaybackContextType(String value) { this.value = value; }
    }

    public enum KalturaUrlType {
        PlayManifest("PLAYMANIFEST"), Direct("DIRECT");
        public final String value;
        KalturaUrlType(String value) { this.value = value; }
    }

    public enum KalturaStreamerType {
        Applehttp("applehttp"), Mpegdash("mpegdash"), Url("url");
        public final String value;
        KalturaStreamerType(String value) { this.value = value; }
    }
}
