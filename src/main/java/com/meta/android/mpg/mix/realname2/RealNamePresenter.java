/*
 * Validates the name and ID number typed into the real-name dialog, sends them to
 * RealNameAuthHelper, reports the submission and the outcome, and hands the result back to the
 * view. Input errors stop the flow before any loading or authentication step.
 */
package com.meta.android.mpg.mix.realname2;

import android.text.TextUtils;

import com.meta.android.mpg.account.callback.RealNameAuthenticationCallback;
import com.meta.android.mpg.account.internal.feature.realname.RealNameAuthHelper;
import com.meta.android.mpg.account.model.RealNameAuthFrom;
import com.meta.android.mpg.account.model.RealNameResult;
import com.meta.android.mpg.foundation.internal.ResourceUtils;
import com.meta.android.mpg.foundation.mvp.BasePresenter;
import com.meta.android.mpg.mix.report.ReportHelper;

public class RealNamePresenter extends BasePresenter<RealNameView> implements RealNameContract {

    public RealNamePresenter(RealNameView view) {
        super(view);
    }

    /**
     * Maps the numeric source to its enum description, so success and failure reports say where
     * the flow started.
     */
    private void handleResult(RealNameResult realNameResult, int from) {

        String fromDesc = RealNameAuthFrom.getRightEnumType(from).getDesc();

        if (realNameResult.isSuccess()) {
            ReportHelper.reportRealNameSuccess(fromDesc);

        } else {

            ReportHelper.reportRealNameFail(realNameResult.getReturnMsg(), fromDesc);

        }

    }

    public void startRealName(String realName, String idNumber, final int from) {

        // If either field is empty, the no-input error is shown; otherwise the name must be 2 to
        // 15 characters and the ID 15 to 18. For example, a 16-character ID passes, while a
        // 14-character one gets the too-short error.
        if (!TextUtils.isEmpty(realName) && !TextUtils.isEmpty(idNumber)) {
            if (realName.length()<2||realName.length()>15){
                showError(ResourceUtils.getString("mpg_error_name_too_short"));
                return;

            }

            if (idNumber.length()<15||idNumber.length()>18){

                showError(ResourceUtils.getString("mpg_error_no_too_short"));
                return;

            }
        } else {
            showError(ResourceUtils.getString("mpg_error_name_no_input"));
            return;
        }


        showLoading();

        ReportHelper.reportRealNameSubmit();

        RealNameAuthHelper.getInstance().authenticate(idNumber, realName, new RealNameAuthenticationCallback() {
            @Override
            public void realNameAuthenticationResult(RealNameResult realNameResult) {

                // Reporting and hiding the loader still run when the view is gone; only the view
                // callback is skipped then.
                handleResult(realNameResult, from);

                hideLoading();

                if (RealNamePresenter.this.view != null)
                    RealNamePresenter.this.view.onResult(realNameResult);

            }

        });

    }


}
