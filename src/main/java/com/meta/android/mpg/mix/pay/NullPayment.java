/*
 * Payment returned for unknown pay types: pay never calls its callback and reset does nothing.
 */
package com.meta.android.mpg.mix.pay;

import android.app.Activity;

import com.meta.android.mpg.mix.model.PayOrder;

class NullPayment implements Payment {
    @Override
    public void reset() {

    }


    @Override
    public void pay(Activity activity, PayOrder payInfo, PayCallback callback) {

    }
}
