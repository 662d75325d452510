/*
 * Extends the client library's Asset with a single constructor that takes an EpgEvent.
 */
package com.dalbenix.sott.miniepg;

import com.kaltura.client.types.Asset;

public class MiniAsset extends Asset {

    public MiniAsset(EpgEvent epgEvent) {

    }
}
