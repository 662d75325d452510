/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): ordering by a meta. */
package com.kaltura.client.enums;

public enum MetaTagOrderBy {
    META_ASC
}
