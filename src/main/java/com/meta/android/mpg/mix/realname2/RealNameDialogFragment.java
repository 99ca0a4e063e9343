/*
 * Dialog that collects a real name and ID number and drives authentication through
 * RealNamePresenter, which calls back into onResult. A success posts a bus event and shows a
 * confirm dialog whose button forwards the result to ResultListener and closes this dialog. A
 * failure shows a message dialog and leaves this one open for another try. When real name is
 * required, a broadcast receiver registered in onCreate can also feed a success into the same
 * onResult path. The controls shown depend on where the flow started: the close button appears
 * only for game or pay, and switch account is hidden for those flows or when real name is
 * required.
 */
package com.meta.android.mpg.mix.realname2;

import android.app.FragmentManager;
import android.os.Bundle;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meta.android.mpg.account.internal.feature.activity.MpgWebActivity;
import com.meta.android.mpg.account.internal.feature.realname.RealNameReceiver;
import com.meta.android.mpg.account.model.RealNameAuthFrom;
import com.meta.android.mpg.account.model.RealNameResult;
import com.meta.android.mpg.foundation.internal.ResourceUtils;
import com.meta.android.mpg.foundation.mvp.BaseMvpDialogFragment;
import com.meta.android.mpg.foundation.view.LoadingView;
import com.meta.android.mpg.mix.report.ReportHelper;
import com.meta.android.mpg.account.callback.LoginResultCallback;
import com.meta.android.mpg.mix.core.CoreProvider;
import com.meta.android.mpg.mix.dialog.CommonDialog;
import com.meta.android.mpg.mix.dialog.CommonDialogListener;
import com.meta.android.mpg.mix.event.EventBus;
import com.meta.android.mpg.mix.listener.ClickListener;
import com.meta.android.mpg.mix.login.LoginManager;
import com.meta.android.mpg.mix.util.ContextHolder;
import com.meta.android.mpg.mix.util.DensityUtils;
import com.meta.android.mpg.mix.util.SpanUtils;

public class RealNameDialogFragment extends BaseMvpDialogFragment<RealNamePresenter> implements RealNameView {

    private TextView switchAccountText;
    private TextView agreementText;
    private TextView descText;
    private TextView customerServiceText;
    private EditText realNameInput;
    private EditText idNumberInput;
    private TextView startButton;
    private ImageView closeButton;
    private LoadingView loadingView;

    /**
     * Source of the flow as a RealNameAuthFrom number; it picks the warning text, which buttons
     * show and the description sent in reports.
     */
    int realNameFrom;
    /**
     * Told of a success only after its confirm button, or of the close result; it is never told of
     * a failure.
     */
    ResultListener resultListener;
    /**
     * Passed on to LoginManager when the user switches account.
     */
    LoginResultCallback loginListener;
    private RealNameReceiver realNameReceiver;

    /**
     * Fields are assigned before show, so they are in place when onCreate and initView read them.
     */
    public static void show(FragmentManager fragmentManager, int realNameFrom, ResultListener listener, LoginResultCallback loginListener) {
        RealNameDialogFragment fragment = new RealNameDialogFragment();
        fragment.realNameFrom = realNameFrom;
        fragment.resultListener = listener;
        fragment.loginListener = loginListener;
        fragment.show(fragmentManager, "RealNameDialogFragment");
    }
    private String getFromDesc(int from) {
        return RealNameAuthFrom.getRightEnumType(from).getDesc();
    }
    @Override
    public int getLayoutId() {
        return ResourceUtils.getLayoutId("mpg_account_dialog_fragment_real_name");
    }

    @Override
    protected void initView() {
        // bindViews must come first, as the other two steps use the fields it fills.
        bindViews(getView());
        setupAgreementText();
        bindClickListeners();
    }

    private void bindViews(View view) {
        switchAccountText = (TextView) ResourceUtils.findView(view, "tvSwitchAccount");
        descText = (TextView) ResourceUtils.findView(view, "tv_desc");
        realNameInput = (EditText) ResourceUtils.findView(view, "etIdentifyRealName");
        idNumberInput = (EditText) ResourceUtils.findView(view, "etIdentifyNumber");
        agreementText = (TextView) ResourceUtils.findView(view, "tvContinueAgree");
        customerServiceText = (TextView) ResourceUtils.findView(view, "tv_customer_service");
        loadingView = (LoadingView) ResourceUtils.findView(view, "loading_view");
        startButton = (TextView) ResourceUtils.findView(view, "tvStartIdentifyCertification");
        closeButton = (ImageView) ResourceUtils.findView(view, "iv_dialog_close");
    }

    private void setupAgreementText() {
        Spannable spannable = new SpanUtils.Builder()
                .append("点击查看")
                .append("《实名认证须知》")
                .setForegroundColor("#FF7222")
                .setClickSpan(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() != null) {
                            ReportHelper.reportRealNameClick("实名认证须知");
                            MpgWebActivity.open(
                                    getActivity(),
                                    "http://webcdn.example/app/userAgreement/certification.html",
                                    "实名认证须知");
                        }
                    }
                }, false)
                .build();
        agreementText.setText(spannable);
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        // Example: a flow from pay hides switch account, shows the close button and uses the pay
        // warning text.
        switchAccountText.setVisibility(shouldHideSwitch() ? View.GONE : View.VISIBLE);
        closeButton.setVisibility(isFromGameOrPay() ? View.VISIBLE : View.GONE);
        descText.setText(getWarnText());
    }

    private String getWarnText() {
        return ResourceUtils.getString(
                realNameFrom == RealNameAuthFrom.FROM_PAY.getFrom()
                        ? "mpg_pay_real_name_warn"
                        : "mpg_limit_play_game_desc");
    }

    private boolean isFromGameOrPay() {
        return realNameFrom == RealNameAuthFrom.FROM_GAME.getFrom() || realNameFrom == RealNameAuthFrom.FROM_PAY.getFrom();
    }

    /**
     * True when the core reports real name as required, or when the flow came from pay or game.
     */
    private boolean shouldHideSwitch() {
        return CoreProvider.getCore().isRealNameRequired() ||
                RealNameAuthFrom.FROM_PAY.getFrom() == realNameFrom ||
                RealNameAuthFrom.FROM_GAME.getFrom() == realNameFrom;
    }

    private void bindClickListeners() {
        switchAccountText.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                ReportHelper.reportRealNameClick("切换账号");
                // Dismisses before starting login and hands over the stored loginListener, so the
                // login outcome goes to the caller rather than to this dialog.
                dismiss();
                LoginManager.getInstance().login(getActivity(), 3, false, loginListener);
            }
        });

        customerServiceText.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                ReportHelper.reportRealNameClick("客服中心");
                MpgWebActivity.openCustomerService(getActivity());
            }
        });

        startButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                ReportHelper.reportRealNameClick("开始实名认证");
                // The presenter validates the raw text, and its errors and results come back
                // through the view methods.
                presenter.startRealName(realNameInput.getText().toString(), idNumberInput.getText().toString(), realNameFrom);
            }
        });

        closeButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                ReportHelper.reportRealNameClick("关闭按钮");
                // Reports code 10 with a close message, so the caller learns that the user left
                // without authenticating.
                RealNameResult realNameResult = new RealNameResult(10, "real name close");
                if (resultListener != null) {
                    resultListener.onResult(realNameResult);
                }
                dismiss();
            }
        });
    }

    @Override
    protected void initData() {
    }

    @Override
    protected String getDialogTag() {
        return "RealNameDialogFragment";
    }

    @Override
    protected RealNamePresenter createPresenter() {
        // The presenter keeps this fragment as its view, which is how startRealName results reach
        // onResult.
        return new RealNamePresenter(this);
    }

    private boolean isRealNameRequired() {
        return CoreProvider.getCore().isRealNameRequired();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered in onCreate, but only when real name is required, and
        // unregistered in onDestroy. The show event is reported on every creation.
        listenForRealNameResult();
        ReportHelper.reportRealNameShow(getFromDesc(realNameFrom));
    }

    @Override
    public void onDestroy() {
        // Null when real name was not required at creation, so nothing was registered.
        if (realNameReceiver != null) {
            getActivity().unregisterReceiver(realNameReceiver);
        }
        super.onDestroy();
    }

    private void listenForRealNameResult() {
        if (isRealNameRequired()) {
            realNameReceiver = RealNameReceiver.register(getActivity(), new RealNameReceiver.OnRealNameListener() {
                @Override
                public void onRealName(String userId, int age) {
                    // Only a positive age counts; the result is built by hand with code 200,
                    // verify status 1 and the age, then goes through onResult as if the presenter
                    // had returned it.
                    if (age > 0) {
                        RealNameResult realNameResult = new RealNameResult(200, "实名认证成功");
                        RealNameResult.AuthInfo authInfo = new RealNameResult.AuthInfo();
                        authInfo.setVerifyStatus(1);
                        authInfo.setAge(age);
                        realNameResult.setAuthInfo(authInfo);
                        onResult(realNameResult);
                    }
                }
            });
        }
    }

    private void showSuccessDialog(RealNameResult result) {
        // Without an activity no dialog is shown, so resultListener is not called and this dialog
        // stays open.
        if (getActivity() != null) {
            // With the cancel button, close icon, back and outside cancel all switched off,
            // confirm is the way the success reaches resultListener and closes this dialog.
            CommonDialog.create()
                    .setTitle(ResourceUtils.getString("mpg_auth_success"))
                    .setIcon(ResourceUtils.getImageResId("mpg_icon_success"))
                    .setMessage("恭喜您已通过实名认证!")
                    .setConfirmButton(ResourceUtils.getString("mpg_confirm"),true)
                    .setCancelButton(null,false)
                    .setCloseVisible(false)
                    .setBackCancelable(false)
                    .setOutsideCancelable(false)
                    .setListener(new CommonDialogListener() {
                        @Override
                        public void onConfirm() {
                            if (resultListener != null) {
                                resultListener.onResult(result);
                            }
                            dismiss();
                        }
                    }).show(getActivity().getFragmentManager());
        }

    }

    @Override
    public void showLoading() {
        // Guards against calls made before bindViews has assigned the view.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResult(RealNameResult realNameResult) {

        // The bus event is posted before the dialog, so listeners hear of the success even if no
        // activity is there to show it.
        if (realNameResult.isSuccess()) {
            // 通知实名认证成功
            EventBus.getInstance().post(1001, null);
            showSuccessDialog(realNameResult);
        } else {
            showFailDialog(realNameResult);
        }
    }

    private void showFailDialog(RealNameResult result) {
        // The fail dialog only shows the returned message; this dialog stays open so the user can
        // correct the input.
        if (getActivity() != null) {
            CommonDialog.create()
                    .setTitle(ResourceUtils.getString("mpg_real_name_auth_failed"))
                    .setMessage(result.getReturnMsg())
                    .setConfirmButton(ResourceUtils.getString("mpg_ok"),true)
                    .setCancelButton(null,false)
                    .setCloseVisible(false)
                    .setBackCancelable(false)
                    .setOutsideCancelable(false)
                    .show(getActivity().getFragmentManager());
        }
    }

    @Override
    public int getDialogWidth() {
        // Width is 80% of the screen, capped at 340 dp. On a 1080 px screen where 340 dp converts
        // to 1020 px, 864 wins; on a 1440 px screen where it converts to 680 px, the cap of 680
        // wins.
        int screenWidth = DensityUtils.getScreenWidth(ContextHolder.getContext());
        int width = (int) (0.8 * screenWidth);
        int defaultMaxWidth = DensityUtils.dp2px(getActivity(), 340);
        return (width > defaultMaxWidth) ? defaultMaxWidth : width;
    }

    @Override
    protected boolean isOutsideCancelable() {
        // Back and outside touches don't cancel, so the user leaves through the buttons or a
        // completed result.
        return false;
    }

    @Override
    protected boolean isBackCancelable() {
        return false;
    }

    /**
     * Implemented by the caller of show to learn of the close result or a confirmed success.
     */
    public interface ResultListener {
        void onResult(RealNameResult result);
    }
}
