package com.dalbenix.sott.miniepg;

/** An asset image of the mini guide; IMAGE_200 is the size suffix of the OTT image service. */
public class AssetImage {
    public static final String IMAGE_200 = "/width/200/height/200/quality/100";
}
