/*
 * Runs a phone-number login or bind-phone flow inside a BridgeWebView page, started through
 * showLoginView or showBindPhoneView. Each of these static entry points refuses to start while
 * another flow is open. Otherwise it stores the caller's callback and a page mode in static fields
 * and then starts the activity. onCreate reads that mode, loads the matching asset page and
 * registers three bridge handlers: sendSms, bindPhone and smsLogin. Each handler parses the page's
 * JSON, calls YHLogin and posts the result string back to the page on the UI thread. The static
 * guard is released by the close button, by onDestroy of the current instance or by finishCurrent.
 */
package com.pririzo.loginlib.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.pririzo.jsbridge.BridgeHandler;
import com.pririzo.jsbridge.BridgeWebView;
import com.pririzo.jsbridge.CallBackFunction;
import com.pririzo.jsbridge.DefaultHandler;
import com.pririzo.loginlib.R;
import com.pririzo.loginlib.YHLogin;
import com.pririzo.loginlib.callback.YHWebCallback;
import com.pririzo.loginlib.response.YHLoginWebResult;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {
    BridgeWebView webView;
    Button closeButton;

    private static Activity current;
    Activity mThisActivity;
    /**
     * Page mode: 1 loads the login page and 2 the bind-phone page; -1 means no flow is open. It is
     * read once in onCreate, so any other value leaves the web view empty.
     */
    private static int state = -1;
    /**
     * Set before startActivity rather than in onCreate, so a second call made before the first
     * screen appears is refused as well.
     */
    private static boolean isRun = false;
    /**
     * Shared by all instances. The close button reports the cancel and then clears it, so a later
     * click cannot report again.
     */
    private static YHWebCallback webCallback;

    public static void showLoginView(Activity activity, YHWebCallback callback) {
        // The refused caller gets an error at once; the open flow keeps its own callback and mode.
        if (isRun) {
            if (callback != null) {
                callback.error(new Exception("is running"));
            }
            return;
        }
        isRun = true;
        webCallback = callback;
        state = 1;
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    /**
     * Same guard and launch as showLoginView; only the page mode differs.
     */
    public static void showBindPhoneView(Activity activity, YHWebCallback callback) {
        if (isRun) {
            if (callback != null) {
                callback.error(new Exception("is running"));
            }
            return;
        }
        isRun = true;
        webCallback = callback;
        state = 2;
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Stored so the static finishCurrent() can reach this instance from any thread.
        current = this;
        mThisActivity = this;
        webView = findViewById(R.id.login_web);
        closeButton = findViewById(R.id.close_button);

        // 设置按钮的点击事件
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback, if any, is told of the cancel; the activity closes either way.
                if (webCallback != null) {
                    webCallback.error(new Exception("user cancel"));
                    webCallback = null;
                }
                isRun = false;
                current = null;
                LoginActivity.this.finish();
            }
        });


        // The mode was set by the static entry point before launch, so the page choice is fixed
        // for this instance.
        if (state == 1) {
            showLogin();
        } else if (state == 2) {
            showBindPhone();
        }
    }


    /**
     * The page sends JSON with a phoneNumber key, and YHLogin's answer string goes back through
     * the bridge callback. A parse error or a missing key is only printed, and the page then gets
     * no reply.
     */
    protected void registerSms() {

        // 注册发送短信处理器
        webView.registerHandler("sendSms", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject value = new JSONObject(data);
                    String phoneNumber = value.getString("phoneNumber");
                    YHLogin.getInstance().sendSms(phoneNumber, new YHLoginWebResult() {
                        @Override
                        public void onResult(String data) {
                            if (function != null) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        function.onCallBack(data);
                                    }
                                });
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Needs both phoneNumber and code in the JSON. Unlike the other handlers, a failure is also
     * passed to the caller's callback.
     */
    protected void registerBindPhone() {

        // 注册绑定手机号处理器
        webView.registerHandler("bindPhone", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject value = new JSONObject(data);
                    String phoneNumber = value.getString("phoneNumber");
                    String code = value.getString("code");
                    YHLogin.getInstance().bindPhoneWeb(phoneNumber, code, new YHLoginWebResult() {
                        @Override
                        public void onResult(String data) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (function != null) {
                                        function.onCallBack(data);
                                    }
                                }
                            });
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // The callback is told of the error but is not cleared, and the guard stays
                    // set, so the page remains open for another try.
                    if (webCallback != null) {
                        webCallback.error(e);
                    }

                }
            }
        });
    }

    /**
     * Takes the same two keys as bindPhone, but a parse failure is only printed, as in sendSms.
     */
    protected void registerSmsLogin() {

        // 注册 sms 登录处理器
        webView.registerHandler("smsLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                try {
                    JSONObject value = new JSONObject(data);
                    String phoneNumber = value.getString("phoneNumber");
                    String code = value.getString("code");
                    YHLogin.getInstance().smsLogin(phoneNumber, code, new YHLoginWebResult() {
                        @Override
                        public void onResult(String data) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (function != null) {
                                        function.onCallBack(data);
                                    }
                                }
                            });
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Back, or any other way out, frees the guard as the close button and finishCurrent do.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If the close button already cleared current, nothing is reset here, because that click
        // has already released the guard. The check also keeps an older instance from resetting
        // the state of a newer one.
        if (current == this) {
            current = null;
            isRun = false;
            state = -1;
        }
    }

    /**
     * Differs from showLogin only in the asset page; both pages get the same three handlers.
     */
    void showBindPhone() {
        webView.loadUrl("file:///android_asset/h5_login/bind_phone.html");
        webView.setDefaultHandler(new DefaultHandler());
        registerSms();
        registerBindPhone();
        registerSmsLogin();
    }

    void showLogin() {
        webView.loadUrl("file:///android_asset/h5_login/index.html");
        webView.setDefaultHandler(new DefaultHandler());
        registerSms();
        registerBindPhone();
        registerSmsLogin();
    }


    /**
     * 关闭当前Activity
     */
    public static void finishCurrent() {
        // The instance is kept here: a second call, or the close button, may clear current before
        // the posted runnable runs.
        final Activity activity = current;
        // With no login screen showing, the call does nothing. webCallback is neither called nor
        // cleared here.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Resetting the guard on the UI thread, after finish, lets the next
                    // showLoginView or showBindPhoneView call go through.
                    activity.finish();
                    current = null;
                    isRun = false;
                    state = -1;
                }
            });

        }
    }


}
