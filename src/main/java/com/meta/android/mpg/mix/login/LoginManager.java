package com.meta.android.mpg.mix.login;

import android.app.Activity;

import com.meta.android.mpg.account.callback.AccountChangedListener;
import com.meta.android.mpg.account.callback.LoginResultCallback;
import com.meta.android.mpg.account.model.UserInfo;
import com.meta.android.mpg.mix.api.UrlBuilder;
import com.meta.android.mpg.mix.http.HttpCallback;
import com.meta.android.mpg.mix.http.HttpManager;
import com.meta.android.mpg.mix.net.ApiResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The mpg account login. It asks the mpg server (with the common params) for this device's user,
 * or for another one when the player switches accounts, keeps the current user and tells the
 * account listeners when another user comes in.
 */
public class LoginManager {

    /**
     * Built once when the class loads, so any change to UrlBuilder's base must happen before
     * LoginManager is first used.
     */
    private static final String LOGIN_URL = UrlBuilder.build("combine/account/v1/login");
    private static LoginManager instance;

    /**
     * Copy-on-write, so a listener may add or remove itself inside onAccountChanged without
     * breaking the loop.
     */
    private final List<AccountChangedListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Null until the first successful login.
     */
    private UserInfo currentUser;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void addAccountChangedListener(AccountChangedListener listener) {
        listeners.add(listener);
    }

    public void removeAccountChangedListener(AccountChangedListener listener) {
        listeners.remove(listener);
    }

    /**
     * @param from     the entry point that asks for the login
     * @param autoLogin true to log in as this device's user, false to switch to another account
     */
    public void login(Activity activity, int from, boolean autoLogin, LoginResultCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("from", from);
        params.put("autoLogin", autoLogin);
        HttpManager.getInstance().post(LOGIN_URL, params, new HttpCallback<ApiResponse<UserInfo>>() {
            @Override
            public void onSuccess(ApiResponse<UserInfo> value) {
                // A 200 answer without data also counts as a failure, and goes to loginFail with
                // the server's code and message.
                if (!value.isSuccess() || value.data == null) {
                    onFailure(value.code, value.message);
                    return;
                }
                // The old user is kept before overwriting, because the check below compares
                // against it.
                UserInfo previous = currentUser;
                currentUser = value.data;
                // Listeners hear only of a switch: the first login, or one that returns the same
                // sid, notifies nobody.
                if (previous != null && !previous.sid.equals(currentUser.sid)) {
                    for (AccountChangedListener listener : listeners) {
                        listener.onAccountChanged(currentUser);
                    }
                }
                // The caller's callback runs after every listener has been told.
                callback.loginSuccess(currentUser);
            }

            @Override
            public void onFailure(int code, String message) {
                callback.loginFail(code, message);
            }
        });
    }
}
