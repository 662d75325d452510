/*
 * Holds string label constants such as Search, Dvb, Epg and Miniguide; as interface fields each is
 * implicitly public static final, so every user shares the same compile-time value.
 */
package com.dalbenix.sott.miniepg;

public interface Tags {
    String SEARCH = "Search";

    String OK_CHANNEL_LIST = "OkChannelList";

    String DVB = "Dvb";

    String LAST_PLAYED = "LastPlayed";

    String RCU_CHANNEL_NUMBER = "RcuChannelNumber";

    String RCU_CHANNEL_UP_DOWN = "RcuChannelUpDown";

    String PLAYLIST = "Playlist";

    String DVB_FALLBACK = "DvbFallback";

    String EPG = "Epg";

    String REMINDER = "Reminder";

    String MINIGUIDE = "Miniguide";

    String HOME_RAILS = "HomeRails";

    String RELATED_RAILS = "RelatedRails";
}
