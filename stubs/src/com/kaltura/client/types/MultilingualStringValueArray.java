/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): the values of a tag. */
package com.kaltura.client.types;

import java.util.List;

public class MultilingualStringValueArray extends ObjectBase {
    private List<MultilingualStringValue> objects;

    public List<MultilingualStringValue> getObjects() { return objects; }
}
