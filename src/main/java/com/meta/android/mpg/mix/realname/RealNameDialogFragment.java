/*
 * Shows a centred, non-fullscreen dialog that asks the user to re-enter a real name and ID number
 * before recharging, with an optional description passed in through show2. The base dialog calls
 * initView, which looks up the views, fills in the agreement link and description text, and wires
 * the buttons. The verify button hands the current field text to RealNamePresenter, which shows
 * the loading view and later calls onVerifySuccess or onVerifyFailure. Both outcomes hide this
 * dialog rather than dismiss it and show a CommonDialog prompt, whose buttons then either re-show
 * or dismiss this fragment.
 */
package com.meta.android.mpg.mix.realname;

import android.app.FragmentManager;
import android.os.Bundle;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meta.android.mpg.account.internal.feature.activity.MpgWebActivity;
import com.meta.android.mpg.foundation.internal.ResourceUtils;
import com.meta.android.mpg.foundation.mvp.BaseMvpDialogFragment;
import com.meta.android.mpg.foundation.view.LoadingView;
import com.meta.android.mpg.mix.dialog.CommonDialog;
import com.meta.android.mpg.mix.dialog.CommonDialogListener;
import com.meta.android.mpg.mix.listener.ClickListener;
import com.meta.android.mpg.mix.report.ReportHelper;
import com.meta.android.mpg.mix.util.ContextHolder;
import com.meta.android.mpg.mix.util.DensityUtils;
import com.meta.android.mpg.mix.util.SpanUtils;
import com.meta.android.mpg.mix.utils.ToastUtils;

public class RealNameDialogFragment extends BaseMvpDialogFragment<RealNamePresenter> implements RealNameView {


    private EditText realNameEdit;
    private EditText idNumberEdit;
    private TextView agreeTextView;
    private TextView customerServiceView;
    private TextView switchAccountView;
    private TextView startVerifyView;
    private TextView descView;

    private LoadingView loadingView;
    private ImageView closeView;

    /**
     * 初始化界面上的 views。
     */
    private void initViews(View view) {
        // Every view is resolved by name through ResourceUtils; initContent and bindListeners read
        // these fields, so this must run first.
        switchAccountView = view.findViewById(ResourceUtils.getId("tvSwitchAccount"));
        descView = view.findViewById(ResourceUtils.getId("tv_desc"));
        realNameEdit = view.findViewById(ResourceUtils.getId("etIdentifyRealName"));
        idNumberEdit = view.findViewById(ResourceUtils.getId("etIdentifyNumber"));
        agreeTextView = view.findViewById(ResourceUtils.getId("tvContinueAgree"));
        customerServiceView = view.findViewById(ResourceUtils.getId("tv_customer_service"));
        loadingView = view.findViewById(ResourceUtils.getId("loading_view"));
        startVerifyView = view.findViewById(ResourceUtils.getId("tvStartIdentifyCertification"));
        closeView = view.findViewById(ResourceUtils.getId("iv_dialog_close"));
        TextView titleText = view.findViewById(ResourceUtils.getId("tvTitle"));
        titleText.setText("充值提示");
    }

    private void initContent() {
        Spannable span = new SpanUtils.Builder()
                .append("点击查看")
                .append("《实名认证须知》")
                .setForegroundColor("#FF7222")
                .setClickSpan(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The span can outlive the fragment's attachment; with no activity there
                        // is nothing to start the web page from, so the click is ignored.
                        if (null == getActivity()) {
                            return;
                        }
                        ReportHelper.reportWebClick("实名认证须知");
                        MpgWebActivity.open(getActivity(), "http://webcdn.example/app/userAgreement/certification.html", "实名认证须知");
                    }
                }, false)
                .build();
        agreeTextView.setText(span);
        // Without LinkMovementMethod the TextView would not route touches to the click span, and
        // the agreement link would not open.
        agreeTextView.setMovementMethod(LinkMovementMethod.getInstance());
        // The layout's switch-account entry is hidden here and the close icon is shown, giving the
        // user a way out because outside touches are not allowed to cancel.
        switchAccountView.setVisibility(View.GONE);
        closeView.setVisibility(View.VISIBLE);

        // A null argument bundle falls back to the default text. A missing key, or a key stored
        // with a null value (show2 with null desc), falls back to it too.
        String desc = (null != getArguments()) ? getArguments().getString(KEY_DESC, "检测到你的账号有异常风险，请再次确认实名信息后才能充值") :
                "检测到你的账号有异常风险，请再次确认实名信息后才能充值";
        descView.setText(desc);
    }

    private void bindListeners() {
        customerServiceView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                MpgWebActivity.openCustomerService(RealNameDialogFragment.this.getActivity());
            }
        });
        startVerifyView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Field text is read at click time and passed on unvalidated; the presenter does
                // the empty and length checks.
                presenter.verify(realNameEdit.getText().toString(), idNumberEdit.getText().toString());
            }
        });
        closeView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Argument key under which show2 stores the description that initContent reads back.
     */
    private static final String KEY_DESC = "KEY_DESC";

    /**
     * The tag matches getDialogTag, so both paths use the same fragment tag.
     */
    public static void show2(FragmentManager fragmentManager, String desc) {
        RealNameDialogFragment fragment = new RealNameDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_DESC, desc);
        fragment.setArguments(bundle);
        fragment.show(fragmentManager, "RechargeLimitTipsDialogFragment");
    }


    @Override
    protected String getDialogTag() {
        return "RechargeLimitTipsDialogFragment";
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return ResourceUtils.getLayoutId("mpg_account_dialog_fragment_real_name");
    }

    @Override
    protected void initView() {
        // initViews dereferences the result of getView(), so this step depends on the layout
        // already being inflated when the base class calls initView.
        initViews(getView());
        initContent();
        bindListeners();
    }
    @Override
    protected boolean isOutsideCancelable() {
        return false;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int getDialogWidth() {
        return 0;
    }


    @Override
    protected int getGravity() {
        return Gravity.CENTER;
    }

    @Override
    public int getDialogHeight() {
        // Takes 80% of the screen height and caps it at dp2px of 340; for example, a 2000 px
        // screen gives 1600, and if 340 dp comes to 1020 px on that device, the dialog is 1020 px
        // tall.
        int height = (int) (DensityUtils.getScreenHeight(ContextHolder.getContext()) * 0.8);
        //大于340就取340
        int maxHeight = DensityUtils.dp2px(getActivity(), 340);
        if (height > maxHeight) {
            height = maxHeight;
        }
        return height;
    }

    @Override
    protected RealNamePresenter createPresenter() {
        return new RealNamePresenter(this);
    }

    @Override
    public void showLoading() {
        // loadingView is null until initViews runs, so loading calls that arrive earlier are
        // ignored.
        if (null != loadingView) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (null != loadingView) {
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onVerifySuccess(boolean verified) {
        if (null != getActivity()) {
            // The dialog is hidden rather than dismissed so the fragment stays alive while the
            // prompt is shown; the prompt's onDismiss then dismisses this fragment.
            getDialog().hide();
            CommonDialog.create()
                    .setTitle(ResourceUtils.getString("mpg_prompt"))
                    .setMessage(ResourceUtils.getString("mpg_verify_success"))
                    .setConfirmButton(ResourceUtils.getString("mpg_confirm"), true)
                    .setListener(new CommonDialogListener() {
                        @Override
                        public void onDismiss() {
                            RealNameDialogFragment.this.dismiss();
                        }
                    })
                    .show(getActivity().getFragmentManager());
        } else {
            // With no activity to host a prompt, a global toast reports success and the fragment
            // is dismissed directly.
            ToastUtils.showGlobal(ResourceUtils.getString("mpg_verify_success"));
            dismiss();
        }

    }

    @Override
    public void onVerifyFailure(String msg) {
        if (null != getActivity()) {
            getDialog().hide();
            CommonDialog.create()
                    .setTitle(ResourceUtils.getString("mpg_prompt"))
                    .setMessage(msg)
                    .setConfirmButton(ResourceUtils.getString("mpg_reauthentication"), true)
                    .setCancelButton(ResourceUtils.getString("mpg_cancel"), true)
                    .setBackCancelable(false)
                    .setOutsideCancelable(false)
                    .setAutoDismiss(false)
                    .setListener(new CommonDialogListener() {
                        @Override
                        public void onConfirm() {
                            // Reauthentication re-shows the hidden dialog, keeping the name and ID
                            // the user already typed so they can be corrected.
                            RealNameDialogFragment.this.getDialog().show();
                        }

                        @Override
                        public void onCancel() {
                            RealNameDialogFragment.this.dismiss();
                        }
                    })
                    .show(getActivity().getFragmentManager());
        } else {
            // Without an activity only a toast is shown, and the dialog is left in its current
            // state.
            ToastUtils.showGlobal(msg);
        }
    }

}
