/*
 * Posts the verification request with no body and turns both transport failures and unsuccessful
 * API responses into callback.onError with their code and message. On success it caches the data
 * in AppInfo, starts icon preloads and then hands the data to the callback.
 */
package com.meta.android.mpg.mix.verify;

import android.text.TextUtils;

import com.meta.android.mpg.mix.api.UrlBuilder;
import com.meta.android.mpg.mix.app.AppInfo;
import com.meta.android.mpg.mix.model.IconInfo;
import com.meta.android.mpg.mix.model.InitInfo;
import com.meta.android.mpg.mix.model.ResultCallback;
import com.meta.android.mpg.mix.http.HttpCallback;
import com.meta.android.mpg.mix.http.HttpManager;
import com.meta.android.mpg.mix.net.ApiResponse;
import com.meta.android.mpg.mix.util.ContextHolder;
import com.meta.android.mpg.mix.util.DensityUtils;
import com.meta.android.mpg.mix.util.ImageLoader;

public class VerificationApi {

    /**
     * Built once when the class loads, so the sandbox choice in UrlBuilder is fixed by the
     * environment at that moment.
     */
    private static final String VERIFY_URL = UrlBuilder.build("combine/sdk/v1/verification");

    public void fetchVerification(ResultCallback<InitInfo> callback) {
        HttpManager.getInstance().post(VERIFY_URL, null, new HttpCallback<ApiResponse<InitInfo>>() {
            @Override
            public void onFailure(int code, String message) {
                //失败回调
                if (null != callback) {
                    callback.onError(code, message);
                }
            }

            @Override
            public void onSuccess(ApiResponse<InitInfo> response) {
                if (!response.isSuccess()) {
                    onFailure(response.code, response.message);
                    return;
                }
                //初始化信息
                AppInfo.getInstance().setGameInfo(response.data);
                preloadIcons(response.data);
                //成功回调
                if (null != callback) {
                    callback.onSuccess(response.data);
                }
            }
        });
    }

    private void preloadIcons(InitInfo result) {
        if (null == result || null == result.icons) {
            return;
        }
        //预加载
        int size = DensityUtils.dp2px(ContextHolder.getContext(), 30.0F);
        for (IconInfo info : result.icons) {
            if (!TextUtils.isEmpty(info.url)) {
                ImageLoader.load(info.url, size, size);
            }
        }
    }

}
