/*
 * The account data filled in from the login server's answer: user id, token, expiry, whether a
 * phone is bound, and the phone number. The setters change every field except the user id, so the
 * app can update token, expiry and binding in place.
 */
package com.pririzo.loginlib.response;

/**
 * The logged-in account as the login server sends it.
 */
public class YHLoginResponse {

    private String userId;
    private String token;
    private long expire;
    private boolean bind;
    private String phone;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getExpire() {
        return expire;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String toString() {
        // Token and expiry are left out of this text, so logging the object does not print the
        // token.
        return "YHLoginResponse{userId=" + userId + ", bind=" + bind + ", phone=" + phone + "}";
    }
}
