/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): a request's parsed result or its
 * error. */
package com.kaltura.client.utils.response.base;

import com.kaltura.client.APIException;

public class Response<T> {
    public T results;
    public APIException error;

    public Response(T results, APIException error) {
        this.results = results;
        this.error = error;
    }

    public boolean isSuccess() { return error == null; }

    /** True when the answer carried no object (an action answering nothing). */
    public boolean isEmpty() { return results == null; }
}
