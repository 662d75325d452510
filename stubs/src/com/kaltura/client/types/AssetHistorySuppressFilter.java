/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): filter suppressing watched history. */
package com.kaltura.client.types;

public class AssetHistorySuppressFilter extends Filter {
}
