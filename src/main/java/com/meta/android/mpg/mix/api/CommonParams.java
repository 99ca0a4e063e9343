/*
 * Builds a new string map of request parameters from the app, environment, version, package and
 * SDK singletons plus a hashed device id, adding gameId only when cached game info carries one.
 * Every call rereads those sources and returns a fresh HashMap, so callers can add to it freely.
 */
package com.meta.android.mpg.mix.api;

import com.meta.android.mpg.mix.app.AppInfo;
import com.meta.android.mpg.mix.core.EnvHelper;
import com.meta.android.mpg.mix.core.VersionInfo;
import com.meta.android.mpg.mix.model.InitInfo;
import com.meta.android.mpg.mix.util.ContextHolder;
import com.meta.android.mpg.mix.util.DeviceIdUtils;
import com.meta.android.mpg.mix.util.PackageUtils;
import com.meta.android.mpg.mix.util.SdkInfo;
import com.meta.android.mpg.mix.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 公共参数
 */
public class CommonParams {
    /**
     * 获取公共参数：包括应用ID、应用版本号、设备标识、环境信息等公共参数
     */
    public static Map<String, String> getCommonParams() {
        Map<String, String> params = new HashMap<>(); // 创建一个 HashMap 来存储公共参数

        // App信息
        params.put("appKey", AppInfo.getInstance().getAppKey());
        String gamePackageName = AppInfo.getInstance().getGamePackageName();
        String hostPackageName = EnvHelper.getInstance().getPackageName();
        params.put("gamePackageName", gamePackageName);
        // Outside a virtual environment a fixed package name is reported, so hostPackageName only
        // reaches the map in the virtual case.
        params.put("selfPackageName", !EnvHelper.getInstance().isVirtual() ?
            "com.meta.box" :
            hostPackageName);
        params.put("appVersionCode", String.valueOf(VersionInfo.getInstance().getVersionCode())); // 添加app的版本号
        params.put("gameVersionCode", String.valueOf(PackageUtils.getVersionCode(gamePackageName))); // 获取并添加游戏app的版本号

        // SDK 版本
        params.put("sdkVersion", String.valueOf(SdkInfo.getSdkVersion()));

        // 设备标识
        String deviceId =
            DeviceIdUtils.getDeviceId(ContextHolder.getContext()); // 获取设备的唯一标识符 deviceId
        // Only the md5 digest of the device id goes into the map, never the raw id.
        params.put("onlyId", StringUtils.md5(deviceId));

        // 环境参数
        params.put("env", EnvHelper.getInstance().isVirtual() ?
            "virtual" :
            "system");

        // 游戏信息
        InitInfo gameInfo = AppInfo.getInstance().getGameInfo();
        // gameId is left out, not sent empty, until verification has stored game info with a
        // non-empty id.
        if (gameInfo != null && !StringUtils.isEmpty(gameInfo.gameId)) {
            params.put("gameId", gameInfo.gameId);
        }


        return params; // 返回包含公共参数的 Map
    }
}
