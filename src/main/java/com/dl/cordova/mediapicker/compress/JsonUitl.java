/*
 * Wraps one shared Gson instance to turn objects into JSON and to turn JSON arrays back into typed
 * lists.
 */
package com.dl.cordova.mediapicker.compress;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON to and from lists, over Gson.
 */
public class JsonUitl {
    private static final Gson gson = new Gson();

    public static <T> List<T> stringToList(String json, Class<T> cls) {
        // Builds the List<cls> type at runtime, so elements come back as cls (for example Photo)
        // rather than as maps.
        return gson.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }

    public static String objectToString(Object object) {
        return gson.toJson(object);
    }
}
