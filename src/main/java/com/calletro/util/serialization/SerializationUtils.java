package com.calletro.util.serialization;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/** Gson wrapper used for the app's JSON models and stored values. */
public class SerializationUtils {
    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static String toJson(Object object, Type type) {
        return gson.toJson(object, type);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }

    /** The object's JSON under one root key: {"root": object}. */
    public static String toJsonNode(Object object, String root) {
        com.google.gson.JsonObject node = new com.google.gson.JsonObject();
        node.add(root, gson.toJsonTree(object));
        return node.toString();
    }
}
