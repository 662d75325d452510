package com.calletro.billing.utils;

import android.content.Context;

/**
 * The user's owned in-app products. No billing service runs here (OSUtil.isIabServiceAvailable is false), so the
 * inventory is empty: nothing is owned and paid content stays locked.
 */
public class InventoryLoader {
    private final PurchaseHandler.PurchaseHandlerI handler;

    public InventoryLoader(Context context, PurchaseHandler.PurchaseHandlerI handler) {
        this.handler = handler;
    }

    public void load() {
        handler.onInventoryEmpty();
    }
}
