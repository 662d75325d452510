/* Stand-in for the Kaltura OTT client library (com.kaltura.client, not served): JSON to objects by field name.
 * API objects carry "objectType" (KalturaX for com.kaltura.client.types.X): written on the way out, and read on
 * the way in to pick the subclass of the declared type. */
package com.kaltura.client.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.kaltura.client.types.ObjectBase;

import java.io.IOException;

public final class GsonParser {
    public static final Gson gson = new GsonBuilder().registerTypeAdapterFactory(new TypeAdapterFactory() {
        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(final Gson g, final TypeToken<T> type) {
            final Class<? super T> raw = type.getRawType();
            if (!ObjectBase.class.isAssignableFrom(raw)) return null;
            final TypeAdapterFactory self = this;
            final TypeAdapter<JsonElement> json = g.getAdapter(JsonElement.class);
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    if (value == null) {
                        out.nullValue();
                        return;
                    }
                    TypeAdapter<T> delegate = (TypeAdapter<T>) g.getDelegateAdapter(self, TypeToken.get(value.getClass()));
                    JsonObject o = delegate.toJsonTree(value).getAsJsonObject();
                    o.addProperty("objectType", "Kaltura" + value.getClass().getSimpleName());
                    json.write(out, o);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    JsonElement e = json.read(in);
                    if (e == null || e.isJsonNull()) return null;
                    TypeToken<?> t = type;
                    JsonElement objectType = e.isJsonObject() ? e.getAsJsonObject().get("objectType") : null;
                    if (objectType != null) {
                        try {
                            Class<?> c = Class.forName(ObjectBase.class.getPackage().getName() + "."
                                    + objectType.getAsString().replaceFirst("^Kaltura", ""));
                            if (c != raw && raw.isAssignableFrom(c)) t = TypeToken.get(c);
                        } catch (ClassNotFoundException ignored) {
                            // an unknown subtype is read as the declared type
                        }
                    }
                    return (T) g.getDelegateAdapter(self, t).fromJsonTree(e);
                }
            };
        }
    }).create();

    private GsonParser() {
    }
}
