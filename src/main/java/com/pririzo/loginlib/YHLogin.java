/*
 * Keeps one player's login session and exchanges it with the account server over HTTP through a
 * single shared instance. init must come before quick: it stores the app id, key and context,
 * restores the last saved login response and loads device info. quickLogin either opens the login
 * screen or validates the stored token, falling back to creating an account. SMS login, phone
 * binding, real-name checks and config fetches post requests to endpoints built on getBaseUrl.
 * Each successful login, bind or real-name result replaces the shared loginResponse and writes it
 * to local storage, and getHeader adds its token to every request.
 */
package com.pririzo.loginlib;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pririzo.core.YHCore;
import com.pririzo.core.device.DeviceInfo;
import com.pririzo.core.tools.HTTPTools;
import com.pririzo.core.tools.response.HttpDataResponse;
import com.pririzo.core.tools.response.Result;
import com.pririzo.core.util.LocalData;
import com.pririzo.core.util.YHFactory;
import com.pririzo.loginlib.activity.LoginActivity;
import com.pririzo.loginlib.callback.YHLoginCallback;
import com.pririzo.loginlib.callback.YHWebCallback;
import com.pririzo.loginlib.callback.YHWebRealNameCallBack;
import com.pririzo.loginlib.reqest.YHBaseRequest;
import com.pririzo.loginlib.reqest.YHBindPhoneRequest;
import com.pririzo.loginlib.reqest.YHLoginRequest;
import com.pririzo.loginlib.reqest.YHPhoneLoginRequest;
import com.pririzo.loginlib.reqest.YHRealConfigRequest;
import com.pririzo.loginlib.reqest.YHSmsRequest;
import com.pririzo.loginlib.reqest.YHTokenRequest;
import com.pririzo.loginlib.response.YHLoginResponse;
import com.pririzo.loginlib.response.YHLoginWebResult;
import com.pririzo.loginlib.response.YHRealConfigResponse;

import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class YHLogin {

    private static String TAG = "YHLogin";
    private static String BaseUrl = "https://app.login.example";
    /**
     * Created lazily by getInstance and shared by all callers.
     */
    private static YHLogin yhLogin;
    private String appId;
    private String appKey;
    /**
     * Read by getBaseUrl on each call, so setDebug redirects every later request to BaseDebugUrl.
     */
    private boolean debug = false;
    /**
     * Set by init and used for local storage of the session and for building requests and device
     * info.
     */
    protected Context context;
    /**
     * Set by quick before any doHttp call; doHttp passes it to YHRealNameManager after a
     * successful login.
     */
    protected Activity activity;

    /**
     * Current session: restored in init, replaced by each successful login, bind or real-name
     * result, and null until then. Its token goes into every request header.
     */
    private YHLoginResponse loginResponse;
    /**
     * Set by the real-name form once the player's real name was accepted.
     */
    public boolean isValidated = false;
    /**
     * Set by login; smsLogin reports a successful SMS login through this field rather than through
     * its own argument.
     */
    protected YHLoginCallback callback;
    /**
     * Receives the bound session from bindPhoneWeb and any error raised by the bind screen.
     */
    protected YHLoginCallback bindPhoneCallback;

    private static String BaseDebugUrl = "https://pub-test.login.example";
    DeviceInfo deviceInfo;
    /**
     * Set last in init and checked only by quick.
     */
    private boolean isInit = false;

    /**
     * Private so getInstance is the only way to obtain the object.
     */
    private YHLogin() {
    }

    /**
     * Loads the saved session before device info and sets isInit last. Calling it again overwrites
     * the id, key and context and reloads the stored session.
     */
    public void init(String appId, String appKey, Context context) {
        this.appId = appId;
        this.appKey = appKey;
        this.context = context;
        loadLoginResponse();
        deviceInfo = YHCore.getInstance().getDeviceInfoObject(context, "");
        deviceInfo.reloadPlayIds(context);
        this.isInit = true;
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized YHLogin getInstance() {
        if (yhLogin == null) {
            yhLogin = new YHLogin();
        }
        return yhLogin;
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Null while no session is loaded or logged in.
     */
    public String getAccountId() {
        if (loginResponse != null) {
            return loginResponse.getUserId();
        }
        return null;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Tries the stored token first. On any token failure (no session, random account, server
     * rejection or network error) it falls back to creating an account with a new YHLoginRequest.
     * The activity is stored before the null-callback check, so a null callback stores it and
     * sends nothing.
     */
    public void quick(Activity activity, final YHLoginCallback callback) {
        this.activity = activity;
        if (callback == null) {
            return;
        }
        // Without init, appId, appKey and context are unset, so it fails before any request.
        if (!isInit) {
            callback.onError(new Exception("not call int function"));
            return;
        }
        tokenLogin(new YHLoginCallback() {
            @Override
            public void onSuccess(YHLoginResponse result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(Exception e) {
                YHLoginRequest request = new YHLoginRequest(appId, appKey, context);
                doHttp(request, getLoginUrl(), callback);
            }
        });
    }

    /*********
     * 没有登录记录或是随机账号时打开登录界面，否则快速登录
     **********/
    public void quickLogin(Activity activity, final YHLoginCallback callback) {
        // A random account always goes to the login screen, even when a session is stored.
        if (loginResponse == null || YHCore.getInstance().isRandomAccount()) {
            login(activity, callback);
            return;
        }
        quick(activity, callback);
    }

    /**
     * Posts the phone and SMS code to the bind endpoint. On success it closes the login screen,
     * marks the session bound with a masked phone, saves it and notifies bindPhoneCallback. On
     * failure the handle gets either the server Result or a code -1 JSON.
     */
    public void bindPhoneWeb(String phone, String code, YHLoginWebResult callback) {
        YHBindPhoneRequest request = new YHBindPhoneRequest(appId, appKey, phone, code);
        try {
            request.create();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        HTTPTools.post(getBindUrl(), new Gson().toJson(request), getHeader(), new HttpDataResponse<Result<String>>() {
            @Override
            public void onSuccess(Result<String> result) {
                if (result.isSuccess()) {
                    Log.d(TAG, "bind success");
                    // Posted to the main looper so that finishing the login screen and the
                    // callback run on the UI thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            LoginActivity.finishCurrent();
                            loginResponse.setBind(true);
                            // Keeps the first 3 and last 4 of 11 consecutive digits, e.g.
                            // 12345678901 becomes 123****8901; a phone without 11 consecutive
                            // digits stays unchanged.
                            String maskedPhone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                            loginResponse.setPhone(maskedPhone);
                            // Saved so that the bound state is restored by loadLoginResponse on
                            // the next init.
                            writeLoginResponse();
                            if (bindPhoneCallback != null) {
                                bindPhoneCallback.onSuccess(loginResponse);
                            }
                        }
                    });
                } else {
                    if (callback != null) {
                        // The full server Result, message included, goes back to the caller as
                        // JSON.
                        callback.onResult(new Gson().toJson(result));
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    // A network failure is reported in the same code/msg shape as a server reply,
                    // with code -1.
                    JSONObject object = new JSONObject();
                    try {
                        object.put("code", -1);
                        object.put("msg", "server error");
                        callback.onResult(object.toString());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Needs a session that is not bound yet; otherwise the callback gets an error and no screen
     * opens.
     */
    public void bindPhone(Activity activity, YHLoginCallback callback) {
        if (loginResponse == null) {
            if (callback != null) {
                callback.onError(new Exception("not login"));
            }
            return;
        }
        if (loginResponse.isBind()) {
            if (callback != null) {
                callback.onError(new Exception("user is bind"));
            }
            return;
        }
        // Stored in a field because bindPhoneWeb reports the bind result later through it.
        this.bindPhoneCallback = callback;
        // The empty loginCallback means a bind success reaches the caller only through
        // bindPhoneWeb, which calls bindPhoneCallback.
        LoginActivity.showBindPhoneView(activity, new YHWebCallback() {
            @Override
            public void loginCallback(YHLoginResponse result) {

            }

            @Override
            public void error(Exception e) {
                e.printStackTrace();
                if (bindPhoneCallback != null) {
                    bindPhoneCallback.onError(e);
                }
            }
        });
    }

    /**
     * Shared by token validation and account creation. It builds the request with create(), posts
     * it as JSON with the token header, and on success stores and saves the session, then calls
     * back and starts the real-name check. If create() throws, the callback gets the exception and
     * nothing is posted.
     */
    private void doHttp(YHBaseRequest request, final String url, final YHLoginCallback callback) {
        try {
            request.create();
        } catch (NoSuchAlgorithmException e) {
            callback.onError(e);
            e.printStackTrace();
            return;
        }
        String json = new Gson().toJson(request);
        YHFactory.getLogger().debug(url);
        YHFactory.getLogger().debug(json);
        HTTPTools.post(url, json, getHeader(), new HttpDataResponse<Result<YHLoginResponse>>() {
            @Override
            public void onSuccess(Result<YHLoginResponse> response) {
                if (response.isSuccess()) {
                    // Stored before the callback so that getToken and getHeader already return the
                    // new session inside onSuccess.
                    loginResponse = response.getData();
                    writeLoginResponse();
                    callback.onSuccess(response.getData());
                    Log.d(TAG, "post");
                    // Runs after the caller's onSuccess, using the activity stored by quick.
                    YHRealNameManager.getInstance().onLoginResponse(activity);
                } else {
                    // A server-side failure becomes an Exception with the server message, and the
                    // stored session is left unchanged.
                    callback.onError(new Exception(response.getMsg()));
                    Log.d(TAG, "onSuccess local");
                }
            }

            @Override
            public void onError(Exception e) {
                callback.onError(e);
                Log.d(TAG, "onError local");
            }
        });
    }

    /**
     * On success it closes the login screen, replaces and saves the session, and reports to the
     * callback stored by login. The handle passed here receives only failures: the server Result
     * JSON, or code -1 on a network error.
     */
    public void smsLogin(String phone, String code, YHLoginWebResult callback) {
        YHPhoneLoginRequest request = new YHPhoneLoginRequest(appId, appKey, phone, code);
        try {
            request.create();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "smsLogin: ");
        HTTPTools.post(getPhoneLoginUrl(), new Gson().toJson(request), getHeader(), new HttpDataResponse<Result<YHLoginResponse>>() {
            @Override
            public void onSuccess(Result<YHLoginResponse> result) {
                if (result.isSuccess()) {
                    LoginActivity.finishCurrent();
                    loginResponse = result.getData();
                    writeLoginResponse();
                    if (YHLogin.this.callback != null) {
                        YHLogin.this.callback.onSuccess(result.getData());
                    }
                } else {
                    callback.onResult(new Gson().toJson(result));
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                if (callback == null) {
                    return;
                }
                JSONObject object = new JSONObject();
                try {
                    object.put("code", -1);
                    object.put("msg", "server error");
                    callback.onResult(object.toString());
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        });
    }

    public void sendSms(String phone, YHLoginWebResult handle) {
        YHSmsRequest sms = new YHSmsRequest(context, appId, appKey, phone);
        try {
            sms.create();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // A server success and a server failure both go back to the handle as the full Result
        // JSON; only a network error becomes code -1.
        HTTPTools.post(getSmsUrl(), new Gson().toJson(sms), getHeader(), new HttpDataResponse<Result<JsonObject>>() {
            @Override
            public void onSuccess(Result<JsonObject> result) {
                Log.d(TAG, result.getMsg());
                if (handle != null) {
                    handle.onResult(new Gson().toJson(result));
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                if (handle != null) {
                    JSONObject object = new JSONObject();
                    try {
                        object.put("code", -1);
                        object.put("msg", "server error");
                        handle.onResult(object.toString());
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Each endpoint is built on getBaseUrl when called, so toggling debug switches all of them at
     * once.
     */
    protected String getLoginUrl() {
        return String.format("%s%s", getBaseUrl(), "/api/game/v1/account/create");
    }

    protected String getTokenUrl() {
        return String.format("%s%s", getBaseUrl(), "/api/game/v1/token/validate");
    }

    protected String getSmsUrl() {
        return String.format("%s%s", getBaseUrl(), "/api/game/v1/smscode/send");
    }

    protected String getPhoneLoginUrl() {
        return String.format("%s%s", getBaseUrl(), "/api/game/v1/account/smsLogin");
    }

    protected String getBindUrl() {
        return String.format("%s%s", getBaseUrl(), "/api/game/v1/account/bindPhone");
    }

    protected String getRealUrl() {
        return String.format("%s%s", getBaseUrl(), "/api/game/v1/account/realNameVerify");
    }

    protected String getRealConfigUrl() {
        return String.format("%s%s", getBaseUrl(), "/api/game/v1/config/realName");
    }


    /**
     * Fails at once with "no token" when there is no session or the account is random, which makes
     * quick fall back to account creation. Otherwise it validates the stored token through doHttp,
     * which replaces the session on success.
     */
    private void tokenLogin(final YHLoginCallback callback) {
        if (loginResponse == null || YHCore.getInstance().isRandomAccount()) {
            if (callback != null) {
                callback.onError(new Exception("no token"));
            }
            return;
        }
        YHTokenRequest request = new YHTokenRequest(appId, appKey, loginResponse.getToken());
        doHttp(request, getTokenUrl(), callback);
    }

    public void login(final Activity activity, YHLoginCallback callback) {
        // Stored before the screen opens because smsLogin reports its success through this field.
        this.callback = callback;
        // The login screen is always opened on the UI thread, whatever thread called login.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginActivity.showLoginView(activity, new YHWebCallback() {
                    @Override
                    public void loginCallback(YHLoginResponse result) {
                        if (callback != null) {
                            callback.onSuccess(result);
                        }
                    }

                    @Override
                    public void error(Exception e) {
                        if (callback != null) {
                            callback.onError(e);
                        }
                    }
                });
            }
        });

    }

    /**
     * Sends the name, ID number and appId as a plain JSONObject, with no create() step but with
     * the token header. A successful result replaces the stored session, and a server or network
     * failure reaches the callback as an exception.
     */
    public void realNameVerify(String name, String idNumber, final YHLoginCallback callback) {
        if (name == null || idNumber == null) {
            if (callback != null) {
                callback.onError(new Exception("name or code is null"));
            }
            return;
        }
        if (loginResponse == null) {
            if (callback != null) {
                callback.onError(new Exception("user not login"));
            }
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("idNumber", idNumber);
            object.put("realName", name);
            object.put("appId", appId);
            HTTPTools.post(getRealUrl(), object.toString(), getHeader(), new HttpDataResponse<Result<YHLoginResponse>>() {
                @Override
                public void onSuccess(Result<YHLoginResponse> result) {
                    if (result.isSuccess()) {
                        Log.d(TAG, "bind success");
                        // The stored response is replaced and saved whether or not a callback is
                        // given.
                        YHLoginResponse response = result.getData();
                        // Copied from the old session so that the replacement keeps the same token
                        // and expiry for later headers and token logins.
                        response.setExpire(loginResponse.getExpire());
                        response.setToken(loginResponse.getToken());
                        loginResponse = response;
                        writeLoginResponse();
                        if (callback != null) {
                            callback.onSuccess(loginResponse);
                        }
                    } else {
                        Log.e(TAG, result.getMsg());
                        if (callback != null) {
                            callback.onError(new Exception(result.getMsg()));
                        }
                    }
                }

                @Override
                public void onError(Exception e) {
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onError(e);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The web form of realNameVerify: the server's JSON (code, msg, data with remark, age and
     * leftMinuteToDay) is handed back as it is; failures come as code -1.
     */
    public void realNameVerify(String name, String idNumber, final YHLoginWebResult handle) {
        // A null name, ID number or session is still answered through the handle as code -1; when
        // the session is null the message is "user not login" whatever the other arguments are.
        if (name == null || idNumber == null || loginResponse == null) {
            handle.onResult(errorJson(loginResponse == null ? "user not login" : "name or code is null"));
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("idNumber", idNumber);
            object.put("realName", name);
            object.put("appId", appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HTTPTools.post(getRealUrl(), object.toString(), getHeader(), new HttpDataResponse<Result<JsonObject>>() {
            @Override
            public void onSuccess(Result<JsonObject> result) {
                handle.onResult(new Gson().toJson(result));
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                handle.onResult(errorJson("server error"));
            }
        });
    }

    /**
     * Builds the shared failure shape, e.g. errorJson("server error") gives
     * {"code":-1,"msg":"server error"}.
     */
    private static String errorJson(String msg) {
        JSONObject object = new JSONObject();
        try {
            object.put("code", -1);
            object.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * Play time left as hours and minutes, e.g. 5400 gives "1小时30分钟" and 600 gives "10分钟".
     */
    public static String formatGameTime(long seconds) {
        // Integer division drops leftover seconds: 5459 gives hours 5459/3600 = 1 and minutes
        // 1859/60 = 30.
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        return hours > 0 ? hours + "小时" + minutes + "分钟" : minutes + "分钟";
    }

    /**
     * Fetches the real-name configuration, passing the request object itself to HTTPTools.post
     * rather than a Gson string. A server failure and a network error both reach onError, and a
     * null callback discards the result.
     */
    public void postRealNameConfig(final YHWebRealNameCallBack realNameCallBack) {
        YHRealConfigRequest request = new YHRealConfigRequest(appId, appKey);
        try {
            request.create();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        HTTPTools.post(getRealConfigUrl(), request, getHeader(), new HttpDataResponse<Result<YHRealConfigResponse>>() {
            @Override
            public void onError(Exception e) {
                if (realNameCallBack != null) {
                    realNameCallBack.onError(e);
                }
            }

            @Override
            public void onSuccess(Result<YHRealConfigResponse> result) {
                if (realNameCallBack != null) {
                    if (result.isSuccess()) {
                        realNameCallBack.onSuccess(result.getData());
                    } else {
                        realNameCallBack.onError(new Exception(result.getMsg()));
                    }
                }
            }
        });
    }

    /**
     * Static shortcut that returns null when there is no session.
     */
    public static String token() {
        return getInstance().getToken();
    }

    public String getToken() {
        if (loginResponse != null) {
            return loginResponse.getToken();
        }
        return null;
    }

    private String getBaseUrl() {
        if (debug) {
            return BaseDebugUrl;
        }
        return BaseUrl;
    }

    /**
     * Saves the whole session as Gson JSON under userInfo/loginResponse, the key that
     * loadLoginResponse reads. A null session writes nothing, so this method never clears a saved
     * session.
     */
    private void writeLoginResponse() {
        if (loginResponse == null) {
            return;
        }
        LocalData.setUserLocalData(context, "userInfo", "loginResponse", new Gson().toJson(loginResponse));
    }

    /**
     * Leaves loginResponse as it was (null on the first init) when nothing is stored or the JSON
     * cannot be parsed.
     */
    private void loadLoginResponse() {
        String json = LocalData.getUserLocalData(context, "userInfo", "loginResponse", null);
        if (json == null) {
            return;
        }
        try {
            loginResponse = new Gson().fromJson(json, YHLoginResponse.class);
        } catch (Exception e) {
            Log.d(TAG, "loadLoginResponse: load is null");
        }
    }

    public YHLoginResponse getLoginResponse() {
        return loginResponse;
    }

    /**
     * Builds a new map on each call and adds the token only when a session exists, so requests
     * made before any login carry no token header.
     */
    public Map<String, String> getHeader() {
        Map<String, String> map = new HashMap<>();
        if (getToken() != null) {
            map.put("token", getToken());
        }
        return map;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

}
