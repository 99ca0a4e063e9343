// Stand-in for the studio's pay library (billing, not rebuilt): no purchase is ever paid, so
// every pay answers onError with the product and payload, as when the player leaves unpaid.
package com.pririzo.paylib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pririzo.paylib.event.YHPayCallback;

public class PaymentManager {

    private static final String TAG = "PayLib";
    /**
     * The code pay answers with: the player left without paying.
     */
    public static final int CODE_UNPAID = 1;

    private static PaymentManager instance;

    public static synchronized PaymentManager getInstance() {
        if (instance == null) {
            instance = new PaymentManager();
        }
        return instance;
    }

    public void init(String appId, String appSecret, Context context, boolean sandbox) {
        Log.d(TAG, "init " + appId + (sandbox ? " sandbox" : ""));
    }

    public void pay(Activity activity, String productId, boolean consumable, String payload, YHPayCallback callback) {
        pay(activity, null, productId, consumable, payload, callback);
    }

    public void pay(Activity activity, String channel, String productId, boolean consumable, String payload, YHPayCallback callback) {
        callback.onError(CODE_UNPAID, "unpaid", productId, payload, null);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d(TAG, "onActivityResult " + requestCode);
    }
}
