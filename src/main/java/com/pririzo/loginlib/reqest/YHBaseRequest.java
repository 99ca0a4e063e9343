/*
 * Base for signed request bodies that are serialized with Gson. The constructor sets app, appKey
 * and a timestamp in seconds. create() refreshes the timestamp, then joins the values of the
 * subclass's params() names in sorted order, appends appKey and stores the SHA-1 hex of the result
 * in sign. create() must therefore run after all fields are set and before the object is
 * serialized; until then sign is null.
 */
package com.pririzo.loginlib.reqest;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pririzo.core.util.YHFactory;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public abstract class YHBaseRequest {
    protected String app;
    protected Long timestamp;
    protected String sign;
    /**
     * transient keeps the key out of Gson's JSON, so it enters only the signature input.
     */
    protected transient String appKey;

    public YHBaseRequest(String app, String appKey) {
        this.app = app;
        this.timestamp = System.currentTimeMillis() / 1000;
        this.appKey = appKey;
    }

    protected String sha1(String text) throws NoSuchAlgorithmException {
        // "SHA" is the standard alias for SHA-1, giving 20 bytes. These become 40 lowercase hex
        // characters, two per byte through %02x. getBytes uses the platform's default charset.
        MessageDigest messageDigest = MessageDigest.getInstance("SHA");
        byte[] sha1Byte = messageDigest.digest(text.getBytes());
        StringBuilder hexValue = new StringBuilder();
        for (byte b : sha1Byte) {
            hexValue.append(String.format("%02x", b));
        }
        return hexValue.toString();
    }

    public void create() throws NoSuchAlgorithmException {
        this.timestamp = System.currentTimeMillis() / 1000;
        StringBuilder content = new StringBuilder();
        Gson gson = new Gson();
        // Gson serializes the runtime type, so subclass fields are included. Null fields are left
        // out by default, so has() is false for them and they add nothing to the signature.
        JsonObject requestObject = gson.toJsonTree(this).getAsJsonObject();
        YHFactory.getLogger().debug("json object " + requestObject);
        String[] params = params();
        // The sort is by code point. For YHSmsRequest the order is app, phoneNumber, timestamp,
        // uuid, followed by appKey.
        Arrays.sort(params);
        for (String param : params) {
            if (requestObject.has(param)) {
                content.append(requestObject.get(param).getAsString());
            }
        }
        content.append(appKey);
        this.sign = sha1(content.toString());
    }

    protected abstract String[] params();

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
