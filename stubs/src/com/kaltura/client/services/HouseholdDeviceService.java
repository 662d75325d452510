/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): the devices of the user's household. */
package com.kaltura.client.services;

import com.kaltura.client.types.DevicePin;
import com.kaltura.client.types.HouseholdDevice;
import com.kaltura.client.types.ListResponse;
import com.kaltura.client.utils.request.RequestBuilder;

public class HouseholdDeviceService {
    public static RequestBuilder<HouseholdDevice> add(HouseholdDevice device) {
        return new RequestBuilder<>(HouseholdDevice.class, "householddevice", "add", "device", device);
    }

    public static RequestBuilder<Boolean> delete(String udid) {
        return new RequestBuilder<>(Boolean.class, "householddevice", "delete", "udid", udid);
    }

    public static RequestBuilder<DevicePin> generatePin(String udid, Integer brandId) {
        return new RequestBuilder<>(DevicePin.class, "householddevice", "generatePin", "udid", udid, "brandId", brandId);
    }

    public static RequestBuilder<ListResponse<HouseholdDevice>> list() {
        return new RequestBuilder<>(RequestBuilder.listOf(HouseholdDevice.class), "householddevice", "list");
    }
}
