package com.meta.android.mpg.mix.loader;

import android.app.Activity;

import com.meta.android.mpg.mix.api.UrlBuilder;
import com.meta.android.mpg.mix.entity.PromptInfo;
import com.meta.android.mpg.mix.http.HttpCallback;
import com.meta.android.mpg.mix.http.HttpManager;
import com.meta.android.mpg.mix.model.ResultCallback;
import com.meta.android.mpg.mix.net.ApiResponse;
import com.meta.android.mpg.mix.util.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Prompts on the mpg server: fetch asks for the game's current prompt (null when there is none);
 * load keeps the prompt whose detail was opened, and open tells the server, so it is not handed
 * out again.
 */
public class PromptLoader {

    private static final String PROMPT_URL = UrlBuilder.build("combine/sdk/v1/prompt");
    private static final String PROMPT_OPEN_URL = UrlBuilder.build("combine/sdk/v1/prompt/open");

    /**
     * One prompt at a time: a later load replaces it.
     */
    private PromptInfo info;

    public void fetch(final ResultCallback<PromptInfo> callback) {
        // Null params post an empty JSON object.
        HttpManager.getInstance().post(PROMPT_URL, null, new HttpCallback<ApiResponse<PromptInfo>>() {
            @Override
            public void onSuccess(ApiResponse<PromptInfo> value) {
                if (value.isSuccess()) {
                    // data is null when there is no prompt and still arrives through onSuccess.
                    callback.onSuccess(value.data);
                } else {
                    callback.onError(value.code, value.message);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                callback.onError(code, message);
            }
        });
    }

    /**
     * The prompt whose detail link was clicked on that activity.
     */
    public void load(Activity activity, PromptInfo info) {
        // Kept for open, which reports this one to the server.
        this.info = info;
    }

    public void open() {
        // load must come first, or info is null here; the id is copied so the log reports the
        // prompt this request sent.
        final long id = info.id;
        Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        HttpManager.getInstance().post(PROMPT_OPEN_URL, params, new HttpCallback<ApiResponse<Object>>() {
            @Override
            public void onSuccess(ApiResponse<Object> value) {
                // Only logged; an open that fails is not retried.
                Logger.log("prompt opened", id, value.code);
            }

            @Override
            public void onFailure(int code, String message) {
                Logger.log("prompt open fail", code, message);
            }
        });
    }
}
