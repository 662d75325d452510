/* Stand-in for the PlayKit player kit (com.kaltura.playkit, not served): player error types and their codes. */
package com.kaltura.playkit.player;

public enum PKPlayerErrorType {
    SOURCE_ERROR(7000), RENDERER_ERROR(7001), UNEXPECTED(7002), LOAD_ERROR(7007), IO_ERROR(7011);

    public final int errorCode;

    PKPlayerErrorType(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() { return errorCode; }
}
