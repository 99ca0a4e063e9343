package com.meta.android.mpg.mix.init;

import android.content.Context;

import com.meta.android.mpg.initialize.InitCallback;

/**
 * Entry point of SDK initialization; obtain it from InitializerProvider.
 */
public interface Initializer {

    /**
     * 初始化
     *
     * @param context  初始化Context
     * @param appKey   授权key
     * @param callback 初始化回调
     */
    void init(Context context, String appKey, InitCallback callback);

    /**
     * 检测是否已经初始化
     */
    boolean isInitialized();

}
