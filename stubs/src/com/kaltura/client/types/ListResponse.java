/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): one page of a list answer. */
package com.kaltura.client.types;

import java.util.List;

public class ListResponse<T> extends ObjectBase {
    private List<T> objects;
    private Integer totalCount;

    public List<T> getObjects() { return objects; }
    public Integer getTotalCount() { return totalCount; }
}
