/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): the type of an asset rule. */
package com.kaltura.client.enums;

public enum RuleType {
    PARENTAL, GEO
}
