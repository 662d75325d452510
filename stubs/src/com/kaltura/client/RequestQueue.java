/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): queue of built requests. */
package com.kaltura.client;

import com.kaltura.client.utils.request.RequestElement;

public interface RequestQueue {
    /** Sends the request; its completion is called on a background thread. Returns the request id. */
    String queue(RequestElement<?> request);
}
