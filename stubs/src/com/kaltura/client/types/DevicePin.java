/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): a pin generated for a device. */
package com.kaltura.client.types;

public class DevicePin extends ObjectBase {
    private String pin;

    public String getPin() { return pin; }
}
