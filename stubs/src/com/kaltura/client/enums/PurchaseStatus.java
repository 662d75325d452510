/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): the purchase status of a product. */
package com.kaltura.client.enums;

public enum PurchaseStatus {
    PPV_PURCHASED, FREE, FOR_PURCHASE_SUBSCRIPTION_ONLY, SUBSCRIPTION_PURCHASED, FOR_PURCHASE
}
