package com.meta.android.mpg.mix.callbacks;

public interface RequestHandler {
    /**
     * Fills in the game's order for the product and pay type, and hands its fields to the callback.
     */
    void requestOrder(String productId, String productName, int price, int payId, int payType, String extra, FillCallback callback);

    void onResult(int code, String msg);
}
