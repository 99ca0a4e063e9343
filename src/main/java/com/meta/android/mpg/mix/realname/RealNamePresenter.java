/*
 * Validates the name and ID entered in the real-name dialog and, when they pass, sends them to
 * OrderManager.checkRealName, with showLoading before the request and hideLoading in both
 * outcomes. Results go to the RealNameView, which turns them into prompts.
 */
package com.meta.android.mpg.mix.realname;

import android.text.TextUtils;

import com.meta.android.mpg.foundation.internal.ResourceUtils;
import com.meta.android.mpg.foundation.mvp.BasePresenter;
import com.meta.android.mpg.mix.model.ResultCallback;
import com.meta.android.mpg.mix.order.OrderManager;
import com.meta.android.mpg.mix.report.ReportHelper;

public class RealNamePresenter extends BasePresenter<RealNameView> implements RealNameContract {
    public RealNamePresenter(RealNameView view) {
        super(view);
    }

    public void verify(String name, String idNumber) {
        // Checks run in order and stop at the first failure: empty input, then a name of 2 to 15
        // characters, then an ID of 15 to 18 characters; for example, a one-character name reports
        // the name message even if the ID is also wrong.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idNumber)) {
            showToast(ResourceUtils.getString("mpg_error_name_no_input"));
            return;
        }
        if (name.length() < 2 || name.length() > 15) {
            showToast(ResourceUtils.getString("mpg_error_name_too_short"));
            return;
        }
        if (idNumber.length() < 15 || idNumber.length() > 18) {
            showToast(ResourceUtils.getString("mpg_error_no_too_short"));
            return;
        }
        showLoading();
        ReportHelper.reportRealNameCheck();
        OrderManager.getInstance().checkRealName(name, idNumber, new ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                hideLoading();
                if (view != null) {
                    view.onVerifySuccess(result);
                }
            }

            @Override
            public void onError(int code, String msg) {
                hideLoading();
                if (view != null) {
                    view.onVerifyFailure(msg);
                }
            }
        });
    }
}
