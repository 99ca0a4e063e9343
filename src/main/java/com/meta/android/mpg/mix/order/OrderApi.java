/*
 * Wraps the order and real-name endpoints. Each method puts its arguments into a parameter map,
 * posts it through the shared HttpManager instance, and adapts the resulting HttpCallback of
 * ApiResponse into the caller's ResultCallback. The endpoint URLs are built once from relative
 * paths when the class is initialised. takeOrder and checkRealName turn an unsuccessful server
 * answer into onError. queryOrder forwards data as is, and generateSign passes the raw HTTP
 * callback through untouched. Every adapter tolerates a null ResultCallback by dropping the
 * result.
 */
package com.meta.android.mpg.mix.order;

import com.meta.android.mpg.mix.api.UrlBuilder;
import com.meta.android.mpg.mix.model.PayOrder;
import com.meta.android.mpg.mix.http.HttpCallback;
import com.meta.android.mpg.mix.http.HttpManager;
import com.meta.android.mpg.mix.net.ApiResponse;
import com.meta.android.mpg.mix.model.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class OrderApi {

    /**
     * Resolved through UrlBuilder once during static initialisation, so every request reuses the
     * same URL strings.
     */
    private static final String GENERATE_SIGN_URL = UrlBuilder.build("order/v1/compat/generate/sign");
    private static final String TAKE_ORDER_URL = UrlBuilder.build("combine/order/v1/compat/takeorder");
    private static final String QUERY_ORDER_URL = UrlBuilder.build("combine/order/v1/compat/queryorder");
    private static final String CANCEL_ORDER_URL = UrlBuilder.build("combine/order/v1/compat/cancelorder");
    private static final String CHECK_REAL_NAME_URL = UrlBuilder
            .build("order/v1/realname/check");

    /**
     * Passes server data straight through without checking isSuccess, so a failed response may
     * deliver null data to onSuccess.
     */
    public void queryOrder(final String orderCode, final ResultCallback<Boolean> callback) {
        final Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("orderCode", orderCode);
        HttpManager.getInstance().post(QUERY_ORDER_URL, paramMap,
                new HttpCallback<ApiResponse<Boolean>>() {
                    @Override
                    public void onFailure(int code, String message) {
                        if (null != callback){
                            callback.onError(code,message);
                        }
                    }

                    @Override
                    public void onSuccess(ApiResponse<Boolean> value) {
                        if (null != callback) {
                            callback.onSuccess(value.data);
                        }
                    }
                });
    }

    /**
     * Sends the name under realName and the ID under cardNo; only a response whose data is exactly
     * Boolean.TRUE counts as a pass.
     */
    public void checkRealName(final String name,String idCard, final ResultCallback<Boolean> callback) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("realName", name);
        paramMap.put("cardNo", idCard);
        HttpManager.getInstance().post(CHECK_REAL_NAME_URL, paramMap,
                new HttpCallback<ApiResponse<Boolean>>() {
                    @Override
                    public void onFailure(int code, String message) {
                        if (null != callback) {
                            callback.onError(code,message);
                        }
                    }

                    @Override
                    public void onSuccess(ApiResponse<Boolean> value) {
                        // False or null data goes to onFailure with the server's code and message,
                        // even when the response itself is marked successful; for example,
                        // data=false with a rejection message reaches the caller as onError with
                        // that message, so onSuccess only ever delivers true. A null callback also
                        // takes the else branch, where onFailure's own null check drops it.
                        if (null != callback && Boolean.TRUE.equals(value.data)) {
                            callback.onSuccess(true);
                        } else {
                            onFailure(value.code, value.message);
                        }
                    }
                });
    }


    /**
     * 请求服务端生成 sign。
     */
    public void generateSign(Map<String, Object> paramMap, HttpCallback<ApiResponse<Map<String, String>>> callback) {
        // An empty header map is passed, and the caller's callback receives the raw ApiResponse,
        // so checking isSuccess is left to the caller (OrderManager.generateSign does that).
        HttpManager.getInstance().postWithHeaders(GENERATE_SIGN_URL, new HashMap<>(), paramMap, callback);
    }

    public void takeOrder(Map<String, Object> paramMap, final ResultCallback<PayOrder> callback) {
        HttpManager.getInstance().post(TAKE_ORDER_URL, paramMap, new HttpCallback<ApiResponse<PayOrder>>() {

            @Override
            public void onFailure(int code, String message) {
                if (null != callback) {
                    callback.onError(code,message);
                }
            }

            @Override
            public void onSuccess(ApiResponse<PayOrder> value) {
                if (null == callback) {
                    return;
                }
                // Only responses with isSuccess reach onSuccess; anything else is turned into
                // onError with the server code and message.
                if (value.isSuccess()) {
                    callback.onSuccess(value.data);
                } else {
                    onFailure(value.code, value.message);
                }
            }
        });
    }


}
