/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): grouping of search results. */
package com.kaltura.client.types;

public class AssetGroupBy extends ObjectBase {
}
