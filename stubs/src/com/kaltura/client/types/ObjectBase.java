/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): base of the API objects. They travel in
 * Parcels and Bundles as their class name and JSON. */
package com.kaltura.client.types;

import android.os.Parcel;
import android.os.Parcelable;

import com.kaltura.client.utils.GsonParser;

import java.util.Map;

public class ObjectBase implements Parcelable {
    private Map<String, ListResponse> relatedObjects;

    public Map<String, ListResponse> getRelatedObjects() { return relatedObjects; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getClass().getName());
        dest.writeString(GsonParser.gson.toJson(this));
    }

    public static final Creator<ObjectBase> CREATOR = new Creator<ObjectBase>() {
        @Override
        public ObjectBase createFromParcel(Parcel source) {
            try {
                Class<?> c = Class.forName(source.readString());
                return (ObjectBase) GsonParser.gson.fromJson(source.readString(), c);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public ObjectBase[] newArray(int size) { return new ObjectBase[size]; }
    };
}
