/*
 * Process-wide facade over a single OrderApi: the singleton is created lazily through a holder
 * class, and most calls are delegated unchanged. generateSign is the exception: it converts the
 * raw HTTP callback into a ResultCallback that reports success only when the response's isSuccess
 * holds.
 */
package com.meta.android.mpg.mix.order;

import com.meta.android.mpg.mix.model.PayOrder;
import com.meta.android.mpg.mix.http.HttpCallback;
import com.meta.android.mpg.mix.net.ApiResponse;
import com.meta.android.mpg.mix.model.ResultCallback;

import java.util.Map;

public class OrderManager {

    private OrderApi orderApi = new OrderApi();

    private OrderManager() {
    }

    public static OrderManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * The JVM initialises this holder on the first getInstance call, which makes creation lazy and
     * thread-safe without locking.
     */
    private static class SingletonHolder {
        private static final OrderManager INSTANCE = new OrderManager();
    }

    public void queryOrder(String orderCode, ResultCallback<Boolean> callback) {
        orderApi.queryOrder(orderCode, callback);
    }

    public void checkRealName(String name,String idCard, ResultCallback<Boolean> callback) {
        orderApi.checkRealName(name,idCard, callback);
    }

    /**
     * 生成sign
     */
    public void generateSign(Map<String, Object> resultParams, final ResultCallback<Map<String, String>> callback) {
        orderApi.generateSign(resultParams, new HttpCallback<ApiResponse<Map<String, String>>>() {

            @Override
            public void onFailure(int code, String message) {
                if (null != callback) {
                    callback.onError(code,message);
                }
            }

            @Override
            public void onSuccess(ApiResponse<Map<String, String>> value) {
                if (null == callback) {
                    return;
                }
                // A response that arrives but is not successful is reported through onError with
                // the server code and message, so the caller sees one error path for both
                // transport and server failures.
                if (value.isSuccess()) {
                    callback.onSuccess(value.data);
                } else {
                    callback.onError(value.code, value.message);
                }
            }
        });
    }

    public void takeOrder(Map<String,Object> paramMap, ResultCallback<PayOrder> callback) {
        orderApi.takeOrder(paramMap, callback);
    }

}
