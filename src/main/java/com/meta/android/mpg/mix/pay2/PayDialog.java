/*
 * Shows a payment dialog for one product and amount, lets the user pick channel 1 or channel 2,
 * and hands the choice to PayPresenter, which gets this dialog as its PayView. The presenter's
 * outcomes arrive through the PayView overrides, which swap to the success layout, show or hide
 * loading, or open real-name prompts. Each end state is reported to the caller's RequestHandler: 0
 * on success, 10 on cancel, 11 when real-name auth is required, or the presenter's own code on
 * failure. show() must be used, because it sets the callback and fills the texts before the dialog
 * appears.
 */
package com.meta.android.mpg.mix.pay2;

import android.app.Activity;
import android.text.Spannable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meta.android.mpg.account.internal.feature.activity.MpgWebActivity;
import com.meta.android.mpg.account.model.RealNameAuthFrom;
import com.meta.android.mpg.foundation.internal.ResourceUtils;
import com.meta.android.mpg.foundation.mvp.BaseMvpDialog;
import com.meta.android.mpg.mix.analytics.ReportUtils;
import com.meta.android.mpg.mix.callbacks.RequestHandler;
import com.meta.android.mpg.mix.dialog.CommonDialog;
import com.meta.android.mpg.mix.dialog.CommonDialogListener;
import com.meta.android.mpg.mix.feedback.FeedbackDialog;
import com.meta.android.mpg.mix.lifecycle.ActivityTracker;
import com.meta.android.mpg.mix.listener.ClickListener;
import com.meta.android.mpg.mix.realname2.RealNameDialogFragment;
import com.meta.android.mpg.mix.util.AmountFormatter;
import com.meta.android.mpg.mix.util.DensityUtils;
import com.meta.android.mpg.mix.util.SpanUtils;
import com.meta.android.mpg.mix.util.UiHandler;

public class PayDialog extends BaseMvpDialog<PayPresenter> implements PayView {

    /**
     * Starts at 0, is set to 2 in initView, and is changed only by the two channel layouts' click
     * handlers. Any value other than 1 is drawn and logged as channel 2.
     */
    private int selectedChannel;
    private int amount;
    private String extraData;
    private String productName;
    /**
     * May be null, so every report first checks it.
     */
    private RequestHandler payCallback;
    private int bizType;
    private View mainPayLayout;
    private View paySuccessLayout;

    public PayDialog(Activity activity, String productName, String extraData, int bizType, int amount) {
        super(activity);
        this.extraData = extraData;
        this.productName = productName;
        this.bizType = bizType;
        this.amount = amount;
    }

    private boolean isWechatSelected() {
        return selectedChannel == 1;
    }

    /**
     * Shows the querying indicator only when channel 1 is chosen.
     */
    private void checkQuerying() {
        if (isWechatSelected()) {
            showLoading("\u6b63\u5728\u67e5\u8be2");
        }
    }

    /**
     * Show dialog
     */
    public static void show(Activity activity, String productName, String extraData, int bizType, int amount, RequestHandler payCallback) {
        PayDialog dialog = new PayDialog(activity, productName, extraData, bizType, amount);
        dialog.payCallback = payCallback;
        dialog.bindData();
        dialog.showDialog();
    }

    /**
     * Bind data
     */
    private void bindData() {
        // Product name
        productNameText.setText(productName);
        String amountStr = AmountFormatter.formatAmount(amount);
        // Amount
        amountText.setText(amountStr);
        // The total line is built with SpanUtils from a symbol prefix and the number from
        // formatNumber, at 17dp. The product line above uses formatAmount instead, so the two can
        // differ in format.
        Spannable totalSpan = new SpanUtils.Builder()
                .append("\uffe5")
                .append(AmountFormatter.formatNumber(amount))
                .setTextSize(DensityUtils.dp2px(context, 17f))
                .build();

        totalAmountText.setText(totalSpan);

        updateChannelBackgrounds();

        // Reuses amountStr, so the success title always matches the amount shown before payment.
        successTitleText.setText("\u652f\u4ed8\u6210\u529f" + "   " + amountStr);
        successDescText.setText(productName);
    }

    /**
     * The caller hears code 10 first, then the presenter stops its pay flow, and only then does
     * the dialog close.
     */
    private void cancelPay() {
        if (payCallback != null) {
            payCallback.onResult(10, "pay cancel");
        }
        presenter.cancelPay();
        dismissDialog();
    }

    /**
     * Highlights exactly one of the two layouts. Channel 1 selects the first, and any other value
     * selects the second.
     */
    private void updateChannelBackgrounds() {
        if (selectedChannel == 1) {
            wechatPayLayout.setBackgroundResource(
                    ResourceUtils.getImageResId("mpg_shape_round_rect_selected"));
            aliPayLayout.setBackgroundResource(
                    ResourceUtils.getImageResId("mpg_shape_round_rect_unselected"));
        } else {
            wechatPayLayout.setBackgroundResource(
                    ResourceUtils.getImageResId("mpg_shape_round_rect_unselected"));
            aliPayLayout.setBackgroundResource(
                    ResourceUtils.getImageResId("mpg_shape_round_rect_selected"));
        }
    }

    /**
     * Keeps the stored channel and the highlighted background in step. Always change the channel
     * here rather than writing the field directly.
     */
    private void setSelectedChannel(int channel) {
        selectedChannel = channel;
        updateChannelBackgrounds();
    }

    private ImageView closeButton;
    private TextView productNameText;
    private TextView amountText;
    private TextView totalAmountText;
    private RelativeLayout wechatPayLayout;
    private RelativeLayout aliPayLayout;
    private TextView payButton;
    private TextView successTitleText;
    private TextView successDescText;

    private void bindViews() {
        // Ids are looked up by name through ResourceUtils. A missing id leaves the field null and
        // fails on first use.
        mainPayLayout = rootView.findViewById(ResourceUtils.getId("rl_main_pay_layout"));
        paySuccessLayout = rootView.findViewById(ResourceUtils.getId("rl_pay_success_layout"));
        closeButton = rootView.findViewById(ResourceUtils.getId("iv_dialog_close"));
        productNameText = rootView.findViewById(ResourceUtils.getId("tv_product_name"));
        amountText = rootView.findViewById(ResourceUtils.getId("tv_amount"));
        totalAmountText = rootView.findViewById(ResourceUtils.getId("tv_total_amount"));
        wechatPayLayout = rootView.findViewById(ResourceUtils.getId("rl_wechat_pay"));
        aliPayLayout = rootView.findViewById(ResourceUtils.getId("rl_ali_pay"));
        payButton = rootView.findViewById(ResourceUtils.getId("btn_pay"));
        successTitleText = rootView.findViewById(ResourceUtils.getId("tv_success_title"));
        successDescText = rootView.findViewById(ResourceUtils.getId("tv_success_desc"));
    }

    private void bindListeners() {
        // close button
        closeButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                ReportUtils.logClick("\u5173\u95ed\u6309\u94ae");
                CancelConfirmDialog.show(context, new CancelConfirmDialog.OnCancelListener() {
                    @Override
                    public void onCancel() {
                        ReportUtils.logClick("\u786e\u8ba4\u53d6\u6d88\u652f\u4ed8");
                        cancelPay();
                    }
                });
            }
        });

        wechatPayLayout.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                setSelectedChannel(1);
            }
        });

        aliPayLayout.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                setSelectedChannel(2);
            }
        });

        payButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                // Logs one of two labels by channel, then passes the full order and the caller's
                // callback to the presenter. Results return through the PayView methods.
                ReportUtils.logClick((selectedChannel == 1 ? "\u5fae\u4fe1" : "\u652f\u4ed8\u5b9d") + "\u7acb\u5373\u652f\u4ed8");
                presenter
                        .pay(selectedChannel,
                                productName,
                                extraData,
                                bizType,
                                amount,
                                payCallback);
            }
        });

        bindFeedbackButton();

        rootView.findViewById(ResourceUtils.getId("btn_pay_service"))
                .setOnClickListener(new ClickListener() {
                    @Override
                    public void onViewClick(View view) {
                        ReportUtils.logClick("\u5ba2\u670d");
                        MpgWebActivity.openCustomerService(getActivity());
                    }
                });
    }

    private void bindFeedbackButton() {
        rootView.findViewById(ResourceUtils.getId("btn_pay_feedback"))
                .setOnClickListener(new ClickListener() {
                    @Override
                    public void onViewClick(View view) {
                        ReportUtils.logClick("\u5145\u503c\u95ee\u9898\u53cd\u9988");
                        // Opens the feedback dialog on the host activity's fragment manager, not a
                        // child manager of this dialog.
                        FeedbackDialog.newInstance("\u5145\u503c\u6709\u95ee\u9898").show(
                                getActivity().getFragmentManager(), "feedback"
                        );
                    }
                });
    }

    @Override
    protected PayPresenter createPresenter() {
        return new PayPresenter(this);
    }


    @Override
    public void onPayFailed(int code, String message) {
        if (payCallback != null) {
            payCallback.onResult(code, message);
        }
        finishPay();
    }

    @Override
    protected void onDismiss() {
        hideLoading();
    }

    @Override
    protected int getDialogFlags() {
        // Lets the dialog window extend past the screen's normal layout bounds.
        return WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
    }

    public void finishPay() {
        // Close the page
        hideLoading();
        dismissDialog();
    }

    @Override
    public int getLayoutId() {
        return ResourceUtils.getLayoutId("mpg_pay_view_recharge");
    }

    @Override
    public int getDialogWidth() {
        // Uses 90% of the shorter screen side, so the width stays the same in either orientation.
        // For example, a 1080x2340 screen gives min 1080 and a width of 972.
        int min = Math.min(DensityUtils.getScreenWidth(context),
                DensityUtils.getScreenHeight(context));
        return (int) (min * 0.9);
    }

    @Override
    public void initView() {
        ReportUtils.logPageShow();

        // Views must be bound before setSelectedChannel and bindListeners touch them.
        bindViews();

        // Makes channel 2 the default selection and highlight.
        setSelectedChannel(2);

        bindListeners();
    }

    @Override
    public void onSuccess() {
        mainPayLayout.setVisibility(View.INVISIBLE);
        paySuccessLayout.setVisibility(View.VISIBLE);
        // Replaces the close handler: after success, close skips the cancel confirmation,
        // dismisses, and only then reports code 0.
        closeButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View view) {
                finishPay();
                if (payCallback != null) {
                    payCallback.onResult(0, "success");
                }
            }
        });
    }

    @Override
    public void onPayFinished() {
        hideLoading();
    }

    @Override
    public void onRechargeLimited(String message) {
        // Uses show2 from the realname package, not the imported realname2 fragment. The pay
        // dialog stays open and no callback result is sent.
        com.meta.android.mpg.mix.realname.RealNameDialogFragment.show2(getActivity().getFragmentManager(), message);
    }

    @Override
    public void onRealNameRequired(String message) {
        // Back and outside taps are disabled and the close icon is hidden, so only the two buttons
        // can dismiss this prompt.
        CommonDialog.create()
                .setTitle("\u63d0\u793a")
                .setMessage(message)
                .setCancelButton(ResourceUtils.getString("mpg_btn_quit_recharge"), true)
                .setConfirmButton(ResourceUtils.getString("mpg_btn_go_auth"), true)
                .setBackCancelable(false)
                .setOutsideCancelable(false)
                .setCloseVisible(false)
                .setListener(new CommonDialogListener() {
                    @Override
                    public void onConfirm() {
                        // The real-name fragment goes on the topmost tracked activity and is
                        // skipped if there is none. The caller still gets code 11 either way,
                        // while this pay dialog stays open.
                        Activity topActivity = ActivityTracker.getInstance().getTopActivity();
                        if (topActivity != null) {
                            RealNameDialogFragment.show(topActivity.getFragmentManager(),
                                    RealNameAuthFrom.FROM_PAY.getFrom(), null, null);
                        }
                        if (payCallback != null) {
                            payCallback.onResult(11, "pay fail,user needs real name first");
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Quitting reports code 11 as well, but also closes the pay dialog.
                        if (payCallback != null) {
                            payCallback.onResult(11, "pay fail,user needs real name first");
                        }
                        finishPay();
                    }
                })
                .show(getActivity().getFragmentManager());
    }

    @Override
    public int getLayoutGravity() {
        return Gravity.CENTER_VERTICAL;
    }

    @Override
    public void onPayStart() {
        showLoading("\u53bb\u652f\u4ed8");
    }

    @Override
    protected void onResumeCheck() {
        // Posted to the UI handler so the check runs after resume finishes. The querying indicator
        // shows only if the presenter still reports a payment in progress and channel 1 is
        // selected.
        UiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (presenter.isPaying() && isWechatSelected()) {
                    checkQuerying();
                }
            }
        });
    }
}
