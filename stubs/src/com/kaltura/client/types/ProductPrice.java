/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): the price and purchase status of a
 * product. */
package com.kaltura.client.types;

import com.kaltura.client.enums.PurchaseStatus;

public class ProductPrice extends ObjectBase {
    private PurchaseStatus purchaseStatus;

    public PurchaseStatus getPurchaseStatus() { return purchaseStatus; }
}
