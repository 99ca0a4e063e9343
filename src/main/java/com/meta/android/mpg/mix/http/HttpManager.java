/*
 * Sends each request as a JSON POST on OkHttp's background threads and brings each outcome back
 * through UiHandler. post adds the common params as headers and hands off to postWithHeaders,
 * which builds the request. On reply it reads the body, checks the HTTP status and parses the body
 * into the type taken from the callback's class. Transport errors and parse errors both report
 * code -1.
 */
package com.meta.android.mpg.mix.http;

import com.google.gson.Gson;
import com.meta.android.mpg.mix.api.CommonParams;
import com.meta.android.mpg.mix.util.UiHandler;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The SDK's HTTP client: posts the params as JSON, with the common params as headers, and hands
 * the answer, parsed into the callback's type argument, to the callback on the main thread.
 */
public class HttpManager {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final HttpManager instance = new HttpManager();

    private final OkHttpClient client = new OkHttpClient();
    private final Gson gson = new Gson();

    public static HttpManager getInstance() {
        return instance;
    }

    public <T> void post(String url, Map<String, Object> params, HttpCallback<T> callback) {
        postWithHeaders(url, CommonParams.getCommonParams(), params, callback);
    }

    public <T> void postWithHeaders(String url, Map<String, String> headers, Map<String, Object> params,
                                    HttpCallback<T> callback) {
        // Null params become an empty JSON object body, {}.
        Request.Builder builder = new Request.Builder().url(url)
                .post(RequestBody.create(JSON, gson.toJson(params == null ? new HashMap<>() : params)));
        for (Map.Entry<String, String> header : headers.entrySet()) {
            // Headers with a null value are left out, since OkHttp rejects null header values.
            if (header.getValue() != null) {
                builder.header(header.getKey(), header.getValue());
            }
        }
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                UiHandler.post(() -> callback.onFailure(-1, e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here, on OkHttp's thread and before posting, because reading
                // the stream is blocking network work.
                String body = response.body().string();
                UiHandler.post(() -> {
                    if (!response.isSuccessful()) {
                        callback.onFailure(response.code(), response.message());
                        return;
                    }
                    T value;
                    try {
                        // A malformed body makes Gson throw a RuntimeException, which is caught
                        // below and reported as code -1 instead of crashing the UI thread.
                        value = gson.fromJson(body, typeOf(callback));
                    } catch (RuntimeException e) {
                        callback.onFailure(-1, e.getMessage());
                        return;
                    }
                    callback.onSuccess(value);
                });
            }
        });
    }

    /**
     * The type the callback was made for, such as ApiResponse&lt;Boolean&gt;.
     */
    private static Type typeOf(HttpCallback<?> callback) {
        // Only interfaces that the callback's own class names directly are searched. An anonymous
        // new HttpCallback<ApiResponse<X>>() yields ApiResponse<X>, while a lambda or a class that
        // inherits the interface through a parent yields Object.class, and Gson then parses into
        // plain maps and lists.
        for (Type type : callback.getClass().getGenericInterfaces()) {
            if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == HttpCallback.class) {
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        return Object.class;
    }
}
