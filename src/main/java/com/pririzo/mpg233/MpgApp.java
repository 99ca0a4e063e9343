/*
 * Ties the app's lifecycle and login flow to the MetaApi account SDK. onApplicationCreate
 * initialises the SDK with the configured app key. Login registers an account-change listener and
 * a real-name verification callback before it starts the login, and QuitApp unregisters that
 * listener. A successful login and an account change both store the user's sid through
 * setChannelUserInfo.
 */
package com.pririzo.mpg233;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.meta.android.mpg.account.callback.AccountChangedListener;
import com.meta.android.mpg.account.callback.LoginResultCallback;
import com.meta.android.mpg.account.callback.RealNameAuthenticationCallback;
import com.meta.android.mpg.account.model.RealNameResult;
import com.meta.android.mpg.account.model.UserInfo;
import com.meta.android.mpg.common.MetaApi;
import com.meta.android.mpg.initialize.InitCallback;
import com.pririzo.baseservice.BaseAppService;

public class MpgApp extends BaseAppService {

    private static final String TAG = "HG-Mpg233App";

    @Override
    public void onApplicationCreate(Application application) {

        /**
         * 初始化SDK，使用配置中的AppKey。
         */
        MetaApi.initMetaSdk(application, baseConfig.getAppKey(), new InitCallback() {
            @Override
            public void onInitializeSuccess() {
                Log.d(TAG, "onInitializeSuccess: ");
            }

            @Override
            public void onInitializeFail(int code, String message) {
                Log.d(TAG, "onInitializeFail: "+code+" , " +message);
            }
        });
    }

    /**
     * One listener instance is kept in a field so that QuitApp can unregister the same object that
     * Login registered; each Login call registers it again.
     */
    private AccountChangedListener mAccountChangedListener =
            new AccountChangedListener() {
                @Override
                public void onAccountChanged(UserInfo userInfo) {
                    Log.i("ActivityForTestLoginPay", "账号变更通知");
                    // A changed account overwrites the stored user info with the new sid, as
                    // loginSuccess does, but does not call onLoginSucceedCallback.
                    setChannelUserInfo(baseConfig.getAppKey(), userInfo.sid, null,true );
                }

                @Override
                public void onAccountLogout() {
                }
            };


    @Override
    public void Login(Activity activity) {

        /**
         * 注册账号变更监听，
         * 在账号信息发生变更时会接收到通知。
         */
        MetaApi.registerAccountChangedListener(mAccountChangedListener);

        // Verification results are only logged. On failure, return code 500 is treated as an
        // already-verified user rather than as a failure.
        MetaApi.registerRealNameCall(false, new RealNameAuthenticationCallback() {

            @Override
            public void realNameAuthenticationResult(RealNameResult realNameResult) {
                Log.d(TAG, realNameResult.toString());
                if (realNameResult.isSuccess()) {
                    Log.d(TAG, "realNameAuthenticationResult: 校验通过 "+realNameResult.getAuthInfo().toString());
                } else {
                    if (realNameResult.getReturnCode() == 500) {
                        Log.d(TAG, "realNameAuthenticationResult: 该用户已认证过");
                    } else {
                        Log.d(TAG, "realNameAuthenticationResult: 失败");
                    }
                }
            }

        });
        /**
         * 调用登录接口，登录结果通过回调接口返回。
         */
        MetaApi.login(activity, new LoginResultCallback() {
            @Override
            public void loginSuccess(UserInfo userInfo) {
                // The sid is stored before onLoginSucceedCallback fires, so code reacting to that
                // callback can rely on it.
                setChannelUserInfo(baseConfig.getAppKey(), userInfo.sid, null, true);

                Log.d(TAG, "loginSuccess");
                onLoginSucceedCallback(userInfo.toString());
            }

            @Override
            public void loginFail(int code, String message) {
                Log.d(TAG, "loginFail: "+code+" , "+message);
                onLoginFailedCallback(message);
            }
        });

    }


    @Override
    public void QuitApp(Activity activity) {
        super.QuitApp(activity);
        // Runs after the base QuitApp and removes the listener, so later account changes no longer
        // reach this service.
        MetaApi.unregisterAccountChangedListener(mAccountChangedListener);
    }
}
