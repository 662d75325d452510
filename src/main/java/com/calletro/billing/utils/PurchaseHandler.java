package com.calletro.billing.utils;

/** Purchases of in-app products. */
public class PurchaseHandler {

    /** The answer of an inventory load. */
    public interface PurchaseHandlerI {
        void onInventoryEmpty();

        void onError();
    }
}
