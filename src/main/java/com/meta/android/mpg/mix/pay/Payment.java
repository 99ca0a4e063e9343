/*
 * Contract for a payment channel: pay starts a payment with its callback, and reset abandons it.
 */
package com.meta.android.mpg.mix.pay;

import android.app.Activity;

import com.meta.android.mpg.mix.model.PayOrder;

public interface Payment {

    void reset();

    void pay(Activity activity, PayOrder payInfo, PayCallback callback);
}
