/*
 * Sends the player's name and id number to the real-name endpoint and turns the reply into a
 * RealNameResult. Both server replies and request failures go through deliver, which hands the
 * result first to the caller's callback and then to the callback kept by MetaApi, if one is set.
 */
package com.meta.android.mpg.account.internal.feature.realname;

import com.meta.android.mpg.account.callback.RealNameAuthenticationCallback;
import com.meta.android.mpg.account.model.RealNameResult;
import com.meta.android.mpg.common.MetaApi;
import com.meta.android.mpg.mix.api.UrlBuilder;
import com.meta.android.mpg.mix.http.HttpCallback;
import com.meta.android.mpg.mix.http.HttpManager;
import com.meta.android.mpg.mix.net.ApiResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * The player's real-name authentication on the mpg server. The result goes to the given callback
 * and to the one the game registered through MetaApi.registerRealNameCall.
 */
public class RealNameAuthHelper {

    /**
     * The endpoint's full address, built once when the class loads.
     */
    private static final String REAL_NAME_URL = UrlBuilder.build("combine/account/v1/realname");
    private static final RealNameAuthHelper instance = new RealNameAuthHelper();

    public static RealNameAuthHelper getInstance() {
        return instance;
    }

    /**
     * The callback must not be null, since deliver calls it without a check.
     */
    public void authenticate(String idNumber, String name, final RealNameAuthenticationCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("realName", name);
        params.put("cardNo", idNumber);
        HttpManager.getInstance().post(REAL_NAME_URL, params, new HttpCallback<ApiResponse<RealNameResult.AuthInfo>>() {
            @Override
            public void onSuccess(ApiResponse<RealNameResult.AuthInfo> value) {
                // A reply with any server code arrives here; whether it passed is read later from
                // the code, for example 200 gives isSuccess true.
                RealNameResult result = new RealNameResult(value.code, value.message);
                result.setAuthInfo(value.data);
                deliver(result, callback);
            }

            @Override
            public void onFailure(int code, String message) {
                // Failed requests carry no auth info, so getAuthInfo stays null for them.
                deliver(new RealNameResult(code, message), callback);
            }
        });
    }

    private void deliver(RealNameResult result, RealNameAuthenticationCallback callback) {
        callback.realNameAuthenticationResult(result);
        RealNameAuthenticationCallback registered = MetaApi.getRealNameCallback();
        if (registered != null) {
            registered.realNameAuthenticationResult(result);
        }
    }
}
