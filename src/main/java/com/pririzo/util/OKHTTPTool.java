/*
 * Sends HTTP requests asynchronously through one shared OkHttpClient and hands the results back on
 * the Android main thread. The post overloads converge: object bodies are turned into JSON by a
 * shared Gson, then sent as an application/json body, with or without headers. postwww sends a
 * URL-encoded form and doGet sends a plain GET with headers. All of them end in doEnqueue, whose
 * direct flag decides whether the callback gets the raw body text or an object parsed into the
 * callback's generic type. getHTML and stripHTML instead fetch a page synchronously on the calling
 * thread and reduce it to text.
 */
package com.pririzo.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URL;
import java.util.HashMap;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OKHTTPTool {
    private final static String TAG = "HG-OKHTTPTool";
    private final static MediaType jsonMediaType = MediaType.parse("application/json;charset=utf8");
    private final static MediaType formMediaType = MediaType.parse("application/x-www-form-urlencoded");
    private final static MediaType multipartMediaType = MediaType.parse("multipart/form-data");
    private static ExecutorService service = Executors.newCachedThreadPool();
    private static Gson gson = new Gson();

    /**
     * One client is shared by every call, so connections and threads are pooled across requests.
     */
    private static OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .build();


    public static void post(String url, Object request, HashMap<String, String> header, OKHttpDataResponse callback) {
        // Overloads that do not take a direct flag default it to false, so the body is parsed into
        // the callback's type.
        post(url, request, header, false, callback);
    }

    public static void post(String url, Object request, HashMap<String, String> header, boolean direct, OKHttpDataResponse callback) {
        post(url, gson.toJson(request), header, direct, callback);
    }

    public static void post(String url, String json, HashMap<String, String> header, boolean direct, OKHttpDataResponse callback) {

        Log.d(TAG, "json: " + json);
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        // header must not be null. Entries with a null value are skipped rather than sent.
        for (String key : header.keySet()) {
            if (header.get(key) != null)
                builder.addHeader(key, header.get(key));
        }
        builder.post(RequestBody.create(jsonMediaType, json));
        doEnqueue(url, builder.build(), direct, callback);
    }

    public static void post(String url, Object request, OKHttpDataResponse callback) {
        post(url, request, false, callback);
    }

    public static void post(String url, Object request, boolean direct, OKHttpDataResponse callback) {
        post(url, gson.toJson(request), direct, callback);
    }

    public static void post(String url, String json, OKHttpDataResponse callback) {
        post(url, json, false, callback);
    }

    /**
     * Same as the header overload, but sends no extra headers.
     */
    public static void post(String url, String json, boolean direct, OKHttpDataResponse callback) {
        Log.d(TAG, "json: " + json);
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(RequestBody.create(jsonMediaType, json));
        doEnqueue(url, builder.build(), direct, callback);
    }

    public static void postwww(String url, HashMap<String, String> form, OKHttpDataResponse callback) {
        postwww(url, form, false, callback);
    }

    /**
     * form must not be null; its values are added without a null check.
     */
    public static void postwww(String url, HashMap<String, String> form, boolean direct, OKHttpDataResponse callback) {
        FormBody.Builder builder = new FormBody.Builder();
        for (String key : form.keySet()) {
            builder.add(key, form.get(key));
        }
        FormBody formBody = builder.build();
        Request request = new Request.Builder().url(url).post(formBody).build();
        doEnqueue(url, request, direct, callback);
    }

    /**
     * OkHttp runs this callback on a background thread, so every result is re-posted to the main
     * looper through a new Handler before the caller's callback sees it. A null callback is
     * allowed: failures are only logged and responses are closed unread.
     */
    public static void doEnqueue(String url, Request request, final boolean direct, final OKHttpDataResponse callback) {
        okHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, final IOException e) {
                // Connection failures, timeouts and cancellations arrive here, and the exception
                // is passed on unchanged.
                Log.d(TAG, "onFailure: " + e.getMessage());
                if (callback != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // With no callback the body is not read, only closed.
                if (callback == null) {
                    response.close();
                    return;
                }
                Handler handler = new Handler(Looper.getMainLooper());
                // The body is read here on the background thread, because reading it inside the
                // posted Runnable would do network I/O on the main thread. string() also closes
                // the body.
                final String bodyString = response.body().string();

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "run: " + bodyString);
                        // In direct mode the raw text is delivered even for non-2xx statuses,
                        // because no status check is made.
                        if (direct) {
                            callback.onSuccess(bodyString);
                        } else {
                            try {
                                // A non-2xx status becomes an Exception that carries the HTTP
                                // reason phrase.
                                if (response.isSuccessful()) {
                                    // Deserialize into the callback's declared generic type, if any
                                    Type[] genericInterfaces = callback.getClass().getGenericInterfaces();
                                    // Only the first interface that the callback's class declares
                                    // directly is inspected. If it is not parameterized, the cast
                                    // throws and the catch below reports it through onError. When
                                    // it is parameterized with User, for example, the body is
                                    // parsed into a User.
                                    ParameterizedType type = (ParameterizedType) genericInterfaces[0];
                                    Type[] actualTypeArguments = type.getActualTypeArguments();
                                    if (actualTypeArguments.length > 0) {
                                        callback.onSuccess(gson.fromJson(bodyString, actualTypeArguments[0]));
                                    } else {
                                        callback.onSuccess(bodyString);
                                    }

                                } else {
                                    callback.onError(new Exception(response.message()));
                                }
                            } catch (Exception e) {
                                // Parse errors and reflection failures both land here, so the
                                // callback gets onError instead of an exception being thrown on
                                // the main thread.
                                callback.onError(e);
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * header must not be null. GET requests always use direct mode, so their callbacks receive raw
     * text.
     */
    public static void doGet(String url, HashMap<String, String> header, OKHttpDataResponse callback) {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        for (String key : header.keySet()) {
            Log.d(TAG, "doGet: " + key + " val " + header.get(key));
            builder.addHeader(key, header.get(key));
        }
        doEnqueue(url, builder.build(), true, callback);
    }


    //获取网页内容---
    public static String getHTML(String pageUrl) throws IOException {
        // Blocks the calling thread while reading. On the Android main thread this throws
        // NetworkOnMainThreadException.
        URL url = new URL(pageUrl);
        Scanner scanner = new Scanner(url.openStream(), "UTF-8");
        StringBuffer sb = new StringBuffer();
        while (scanner.hasNextLine()) {
            // Lines are joined with no separator, so text split across lines runs together before
            // tags are stripped.
            sb.append(scanner.nextLine());
        }
        scanner.close();
        return stripHTML(sb.toString());

    }

    //将得到的网页内容的HTML标签去掉
    public static String stripHTML(String htmlText) {
        // The body tag matches in any case and with attributes; without one the whole text stays.
        Matcher body = Pattern.compile("(?i)<body[^>]*>").matcher(htmlText);
        String strippedText = body.find() ? htmlText.substring(body.end()) : htmlText; //去掉meta等head标签
        // For example, "<BODY id=a><p>Hi&nbsp;there</p></body>" is first cut to
        // "<p>Hi&nbsp;there</p></body>". Each tag then becomes a newline, giving
        // "\nHi&nbsp;there\n\n", and removing &nbsp; leaves "\nHithere\n\n".
        strippedText = strippedText.replaceAll("</?[^>]+>", "\n");
        strippedText = strippedText.replaceAll("&nbsp;", "");
        return strippedText;
    }

}
