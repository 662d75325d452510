package com.calletro.genericapp.contstants;

/** Constants of the generic app. */
public class GenericAppConstants {
    /** What a cell shows. */
    public enum CellItemType {
        CATEGORY, COLLECTION, VOD_ITEM, CHANNEL, ATOM_VIDEO, ATOM_ARTICLE, ATOM_FEED
    }
}
