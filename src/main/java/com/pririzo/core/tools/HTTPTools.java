package com.pririzo.core.tools;

import com.pririzo.core.tools.response.HttpDataResponse;
import com.pririzo.util.OKHTTPTool;

import java.util.HashMap;
import java.util.Map;

/**
 * JSON posts of the studio's libraries through OKHTTPTool: a String is sent as it is, any other
 * object is serialised by Gson. The answer reaches the callback on the main thread.
 */
public class HTTPTools {

    /**
     * A String request binds here rather than to the Object overload, being the more specific
     * type.
     */
    public static void post(String url, String json, Map<String, String> header, HttpDataResponse<?> callback) {
        // The header map is copied, so the caller may change its own afterwards; it must not be
        // null.
        OKHTTPTool.post(url, json, new HashMap<>(header), false, callback);
    }

    public static void post(String url, Object request, Map<String, String> header, HttpDataResponse<?> callback) {
        OKHTTPTool.post(url, request, new HashMap<>(header), callback);
    }

    public static void post(String url, String json, HttpDataResponse<?> callback) {
        OKHTTPTool.post(url, json, callback);
    }
}
