/*
 * Wraps one Gson to turn JSON, given as text, an org.json JSONObject or a Gson tree, into an
 * object of a given class. getInstance creates a shared wrapper lazily, though the public
 * constructor allows other instances.
 */
package com.pririzo.util;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONObject;

public class GsonLoader {


    private Gson gson;
    private static GsonLoader gsonLoader;

    public static GsonLoader getInstance() {
        if (gsonLoader == null) {
            gsonLoader = new GsonLoader();
        }
        return gsonLoader;
    }

    public GsonLoader() {
        gson = new Gson();
    }

    public <T> T fromJson(JSONObject json, Class<T> classOfT) {
        // The JSONObject is printed to text and parsed again by Gson.
        return this.fromJson(json.toString(), classOfT);
    }

    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }


    public <T> T fromJson(JsonObject json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public <T> T fromJson(JsonElement json, Class<T> classOfT) {
        return gson.fromJson(json,classOfT);
    }


}
