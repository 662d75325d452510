/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): the watch status of a history entry. */
package com.kaltura.client.enums;

public enum WatchStatus {
    PROGRESS
}
