/*
 * The outcome of one purchase, set once through the constructor. Its public fields can still be
 * read and changed directly.
 */
package com.pririzo.config;

/**
 * 支付结果：商品、金额、渠道与订单号。
 */
public class PaymentResult {

    public boolean success;
    public String productId;
    /**
     * The amount is kept as text, so it is passed on as given and not parsed.
     */
    public String amount;
    public String channel;
    public String order;

    public PaymentResult(boolean success, String productId, String amount, String channel, String order) {
        this.success = success;
        this.productId = productId;
        this.amount = amount;
        this.channel = channel;
        this.order = order;
    }
}
