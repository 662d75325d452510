/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): an error the server answered
 * (code and message of its KalturaAPIException) or a failed connection (code "-1"). */
package com.kaltura.client;

public class APIException extends RuntimeException {
    private final String code;

    public APIException(String code, String message) {
        super(message);
        this.code = code;
    }

    public String getCode() { return code; }
}
