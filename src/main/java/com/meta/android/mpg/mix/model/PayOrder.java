package com.meta.android.mpg.mix.model;

/**
 * An order the mpg server took, with what each way of paying needs.
 */
public class PayOrder {

    public String orderNo;
    /**
     * A way of paying that the order does not offer is left null.
     */
    public AlipayInfo alipay;
    public WechatInfo wechat;

    public static class AlipayInfo {
        public String orderString;
    }

    /**
     * The H5 page that hands over to WeChat, and the referer it must be opened with.
     */
    public static class WechatInfo {
        public String payUrl;
        public String referer;
    }
}
