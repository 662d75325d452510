/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): completion of a request. */
package com.kaltura.client.utils.response;

public interface OnCompletion<T> {
    void onComplete(T response);
}
