/*
 * Builds the device-identification login request. The constructor fills each identifier field from
 * the device, or with random UUIDs when YHCore reports a random account. YHBaseRequest.create()
 * then signs the nine fields named in params(). Most fields end up as empty strings instead of
 * null, which keeps them in both the JSON and the signature.
 */
package com.pririzo.loginlib.reqest;

import android.content.Context;

import com.pririzo.core.YHCore;
import com.pririzo.core.device.DeviceInfo;
import com.pririzo.core.device.Reflection;
import com.pririzo.core.util.Utils;
import com.pririzo.core.util.YHFactory;
import com.pririzo.loginlib.YHLogin;

import java.util.Map;
import java.util.UUID;

public class YHLoginRequest extends YHBaseRequest {

    protected String imei = null;
    protected String uuid = null;

    protected String os = null;
    protected String aid = null;
    protected String mac = null;
    protected String gaid = "";
    protected String oaid = "";

    public YHLoginRequest(String app, String appKey, Context context) {
        super(app, appKey);
        DeviceInfo deviceInfo = YHLogin.getInstance().getDeviceInfo();
        os = "Android";
        Map<String, String> imeiInfo = Reflection.getImeiParameters(context, YHFactory.getLogger());
        if (imeiInfo == null) {
            imei = "";
        }
        // For a random account, imei and aid are fresh random UUIDs on every construction; mac
        // becomes "" below, and gaid and oaid keep their "" defaults.
        if (YHCore.getInstance().isRandomAccount()) {
            imei = UUID.randomUUID().toString();
            aid = UUID.randomUUID().toString();
            mac = null;
        } else {
            imei = imeiInfo != null && imeiInfo.get("imei") != null ? imeiInfo.get("imei") : "";
            aid = Utils.getAndroidId(context);
            aid = aid == null ? "" : aid;
            mac = Utils.getMacAddress(context);

            // 获取OAID
            Map<String, String> oaidInfo = Reflection.getOaidParameters(context, YHFactory.getLogger());
            if (oaidInfo != null) {
                // If the map has no "oaid" entry, oaid becomes null, and then both the JSON and
                // the signature leave it out.
                oaid = oaidInfo.get("oaid");
            }

            gaid = deviceInfo.playAdId != null ? deviceInfo.playAdId : "";
        }
        // Applied after both branches, so mac is "" whenever no address was found or the account
        // is random.
        mac = mac == null ? "" : mac;
        uuid = Utils.getUUID(context);
    }

    @Override
    public String[] params() {
        // Sorted for signing as aid, app, gaid, imei, mac, oaid, os, timestamp, uuid.
        return new String[]{"app", "os", "imei", "aid", "mac", "timestamp", "gaid", "oaid", "uuid"};
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getGaid() {
        return gaid;
    }

    public String getOaid() {
        return oaid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
