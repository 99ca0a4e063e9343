package com.meta.android.mpg.common;

import android.app.Activity;
import android.app.Application;

import com.meta.android.mpg.account.callback.AccountChangedListener;
import com.meta.android.mpg.account.callback.LoginResultCallback;
import com.meta.android.mpg.account.callback.RealNameAuthenticationCallback;
import com.meta.android.mpg.initialize.InitCallback;
import com.meta.android.mpg.mix.core.CoreProvider;
import com.meta.android.mpg.mix.init.InitializerProvider;
import com.meta.android.mpg.mix.login.LoginManager;
import com.meta.android.mpg.mix.util.ContextHolder;

/**
 * The mpg SDK's entry for the game: init, login, account and real-name listeners.
 */
public class MetaApi {

    private static RealNameAuthenticationCallback realNameCallback;

    public static void initMetaSdk(Application application, String appKey, InitCallback callback) {
        ContextHolder.init(application);
        CoreProvider.getCore().init(application);
        InitializerProvider.getInitializer().init(application, appKey, callback);
    }

    public static void login(Activity activity, LoginResultCallback callback) {
        LoginManager.getInstance().showLogin(activity, 1, true, callback);
    }

    public static void registerAccountChangedListener(AccountChangedListener listener) {
        LoginManager.getInstance().addAccountChangedListener(listener);
    }

    public static void unregisterAccountChangedListener(AccountChangedListener listener) {
        LoginManager.getInstance().removeAccountChangedListener(listener);
    }

    /**
     * Keeps the callback that real-name results are reported to.
     */
    public static void registerRealNameCall(boolean showTips, RealNameAuthenticationCallback callback) {
        realNameCallback = callback;
    }

    public static RealNameAuthenticationCallback getRealNameCallback() {
        return realNameCallback;
    }
}
