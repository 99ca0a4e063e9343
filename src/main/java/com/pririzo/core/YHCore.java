package com.pririzo.core;

import android.app.Application;
import android.content.Context;

import com.bytedance.hume.readapk.HumeSDK;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.pririzo.core.device.DeviceInfo;
import com.pririzo.core.util.Utils;

import org.json.JSONObject;

/**
 * Process-wide holder for the deep link, the random-account flag, privacy readiness and a cached
 * DeviceInfo.
 */
public class YHCore {

    protected String deepLink;
    protected boolean random = false;
    protected boolean ready = false;
    protected int playerAge = 0;

    DeviceInfo deviceInfo;

    static YHCore yhCore;

    /**
     * Synchronized creation, unlike SdkManager.getInstance.
     */
    public static synchronized YHCore getInstance () {
        if (yhCore == null) {
            yhCore = new YHCore();
        }
        return yhCore;
    }

    public void setDeepLink (String link) {
        deepLink = link;
    }

    public String getDeepLink() {
        return deepLink;
    }

    /**
     * The HumeSDK channel takes priority. The app's "channel" string resource is used only when
     * that channel is null or empty. The result is never null.
     */
    public String getChannel(Context context) {
        String baseChannel = HumeSDK.getChannel(context);
        if (baseChannel == null || baseChannel.length() == 0) {
            baseChannel = Utils.tagValue(context, "channel");
        }
        return baseChannel == null ? "" : baseChannel;
    }

    /**
     * 获取设备信息Json对象
     *
     * @param context android.content.Context
     * @return org.json.JSONObject
     */
    public JSONObject getDeviceInfo(Context context) {
        return getDeviceInfo(context, "");
    }

    /**
     * 获取设备信息Json对象
     *
     * @param context android.content.Context
     * @return org.json.JSONObject
     */
    public JSONObject getDeviceInfo(Context context, String sdkNumber) {
        return getDeviceInfoObject(context, sdkNumber).toJson(context);
    }

    /**
     * 获取设备信息实例对象
     *
     * @param context android.content.Context
     * @return com.pririzo.core.device.DeviceInfo
     */
    public DeviceInfo getDeviceInfoObject(Context context, String sdkNumber) {
        // Built once with the first context and sdkNumber. Later calls reuse the instance and only
        // pass the new values to ValidationData.
        if (deviceInfo == null) {
            deviceInfo = new DeviceInfo(context, sdkNumber);
        }
        deviceInfo.ValidationData(context, sdkNumber);
        return deviceInfo;
    }

    /**
     * 标记为随机账户登录
     */
    public void randomAccount() {
        random = true;
    }

    /**
     * 是否随机账户登录
     * @return 是否随机账户登录
     */
    public boolean isRandomAccount() {
        return random;
    }

    /**
     * 用户同意隐私条款
     * @param application 全局
     */
    public void onPrivacyAgreed(Application application) {
        // Device identifier registration is deferred until the user agrees to the privacy terms,
        // and isReady stays false until then.
        DeviceIdentifier.register(application);
        ready = true;
    }

    /**
     * 判断是否准备好了
     * @return 是否已同意隐私条款
     */
    public boolean isReady () {
        return ready;
    }

    /**
     * 玩家年龄段，实名认证后设置
     */
    public int getPlayerAge() {
        return playerAge;
    }

    public void setPlayerAge(int playerAge) {
        this.playerAge = playerAge;
    }

    /**
     * 获取SDK版本
     * @return SDK版本号
     */
    public String getSdkVersion() {
        return "1.0.5";
    }
}
