// Stand-in for Alipay's SDK (billing, not rebuilt): payV2 answers unpaid, as when the
// player leaves Alipay without paying (resultStatus 6001).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * This stub ignores orderInfo and always answers 6001, unlike Alipay, whose payV2 returns the
     * actual payment's status.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }
}
