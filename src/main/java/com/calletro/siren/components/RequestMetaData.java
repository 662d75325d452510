package com.calletro.siren.components;

/** How a Siren call reaches its resource: BASE is a plain GET of the root URI. */
public class RequestMetaData {
    public enum RequestMetaDataType { BASE }

    public final RequestMetaDataType type;
    public final String name;

    public RequestMetaData(RequestMetaDataType type, String name) {
        this.type = type;
        this.name = name;
    }
}
