/*
 * Bridges purchase requests from BasePayment to the MetaApi payment SDK. RequestBuy builds a
 * single-item PayInfo order, starts the payment, and reports the outcome through the base class's
 * completion or failure hooks. Product syncing passes an empty identifier string on.
 */
package com.pririzo.mpg233;

import android.app.Activity;
import android.widget.Toast;

import com.meta.android.mpg.common.MetaApi;
import com.meta.android.mpg.payment.callback.PayResultCallback;
import com.meta.android.mpg.payment.model.PayInfo;
import com.pririzo.baseservice.BasePayment;
import com.pririzo.config.PaymentResult;

public class MgpPay extends BasePayment {
    private final static String TAG = "HG-Mgp233Pay";

    @Override
    public void SyncNetIapProducts(String baseProductsInfo) {
        super.SyncNetIapProducts(baseProductsInfo);
        // Called after the base sync with an empty string, not with identifiers taken from
        // baseProductsInfo.
        onUpdateProductIdentifiers("");
    }

    @Override
    public void RequestBuy(final Activity activity, final String productID, final String productName, final String productPrice) {
        // The order id concatenates the app key, the product id and the current milliseconds, e.g.
        // key "K", product "gem1" at 5000 ms gives "Kgem15000". Two buys of one product in the
        // same millisecond would get the same id.
        String cpOrderId = basePaymentConfig.getAppKey() + productID + System.currentTimeMillis();
        //PayInfo.Builder单次支付
        final PayInfo payInfo = new PayInfo.Builder()
                .setCpOrderId(cpOrderId)
                .setProductCode(productID)
                .setProductName(productName)
                .setPrice(  Integer.parseInt(productPrice) * 100)
                .setProductCount(1)
                .setCpExtra("123456test")
                .build();
        MetaApi.pay(activity, payInfo, new PayResultCallback() {
            @Override
            public void onPayResult(int code, String msg) {
                // The result starts as a failure and is flipped only when the SDK returns code 0;
                // the same order id goes to both hooks.
                PaymentResult result = new PaymentResult(false, productID, productPrice, "233", payInfo.getCpOrderId() );
                if (code == 0) {
                    Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                    result.success = true;
                    MgpPay.this.onCompleteTransaction(null, result);
                } else {
                    Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                    result.success = false;
                    MgpPay.this.onFailedTransaction(msg, result);
                }
            }
        });
    }



}
