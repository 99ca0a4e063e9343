// Stand-in for the studio's pay library (billing, not rebuilt): a paid order.
package com.pririzo.paylib.config;

public class YHPayResponse {

    private final String productId;
    private final String price;
    private final String channel;
    private final String orderId;

    public YHPayResponse(String productId, String price, String channel, String orderId) {
        this.productId = productId;
        this.price = price;
        this.channel = channel;
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getPrice() {
        return price;
    }

    public String getChannel() {
        return channel;
    }

    public String getOrderId() {
        return orderId;
    }
}
