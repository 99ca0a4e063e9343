/*
 * Blocking notice for restricted play that offers switch account or quit. The message is the
 * caller's title or, if that is empty, a default notice on minors' allowed play hours with the
 * time window in colour. While real name is required, a receiver registered in onCreate calls
 * SuccessListener once a positive age arrives, and switch account is hidden in that case.
 */
package com.meta.android.mpg.mix.realname2;

import android.app.FragmentManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.meta.android.mpg.account.internal.feature.realname.RealNameReceiver;
import com.meta.android.mpg.mix.report.ReportHelper;
import com.meta.android.mpg.account.callback.LoginResultCallback;
import com.meta.android.mpg.mix.core.CoreProvider;
import com.meta.android.mpg.mix.dialog.BaseDialogFragment;
import com.meta.android.mpg.mix.listener.ClickListener;
import com.meta.android.mpg.mix.login.LoginManager;
import com.meta.android.mpg.mix.util.DensityUtils;
import com.meta.android.mpg.mix.util.ExitUtils;
import com.meta.android.mpg.mix.util.SpanUtils;
import com.meta.android.mpg.foundation.internal.ResourceUtils;

public class RealNameLimitDialogFragment extends BaseDialogFragment {

    /**
     * Told when a positive age arrives over the broadcast; the dialog does not dismiss itself
     * then.
     */
    public SuccessListener successListener;
    /**
     * Gets the switch-account login outcome, or a failure with code 19 when the user quits.
     */
    public LoginResultCallback listener;
    /**
     * Optional override for the message; null or empty falls back to the default text.
     */
    private String title;
    private RealNameReceiver realNameReceiver;

    public static void show(FragmentManager fragmentManager, String title, LoginResultCallback listener, SuccessListener successListener) {
        RealNameLimitDialogFragment fragment = new RealNameLimitDialogFragment();
        fragment.listener = listener;
        fragment.successListener = successListener;
        fragment.title = title;
        fragment.show(fragmentManager, "RealNameDialogFragment");
    }

    @Override
    public int getLayoutId() {
        return ResourceUtils.getLayoutId("mpg_account_dialog_fragment_real_name_limit");
    }

    @Override
    protected void initView() {
        TextView switchAccountText = (TextView) ResourceUtils.findView(getView(), "tv_switch_account");
        TextView contentText = (TextView) ResourceUtils.findView(getView(), "tv_content");
        TextView quitGameText = (TextView) ResourceUtils.findView(getView(), "tv_quit_game");

        switchAccountText.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                ReportHelper.reportLimitClick("switch account");
                dismiss();
                // Dismisses first, then starts login with the stored listener so that its outcome
                // goes to the caller.
                LoginManager.getInstance().login(getActivity(), 4, false, listener);
            }
        });

        quitGameText.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                ReportHelper.reportLimitClick("cancel");
                // Exits the game before telling the listener, which receives loginFail with code
                // 19 and a need-real-name message.
                ExitUtils.exitGame();
                if (listener != null) {
                    listener.loginFail(19, "need real name");

                }
            }
        });


        CharSequence defaultContent = new SpanUtils.Builder()
                .append("亲爱的玩家，根据政策要求，由于您是未成年玩家，仅能在")
                .append("周五、周六、周日和法定节假日每日20时至21时")
                .setForegroundColor("#FF7222")
                .append("登录游戏，在上述时间段之外无法游戏,请注意休息")
                .build();

        contentText.setText(TextUtils.isEmpty(title) ? defaultContent : title);
        // Hidden when real name is required, leaving quit as the visible action.
        switchAccountText.setVisibility(CoreProvider.getCore().isRealNameRequired() ? View.GONE : View.VISIBLE);


    }


    @Override
    protected int getDialogWidth() {
        // Same 80% rule as the real-name dialog with a smaller 276 dp cap: a 1000 px screen gives
        // 800, which is kept unless 276 dp converts to less.
        int maxWidthDp = 276;
        int screenWidth = DensityUtils.getScreenWidth(getActivity());
        int width = (int) (0.8 * screenWidth);
        int defaultMaxWidth = DensityUtils.dp2px(getActivity(), maxWidthDp);
        return (width > defaultMaxWidth) ? defaultMaxWidth : width;
    }

    @Override
    protected String getDialogTag() {
        return "RealNameLimitDialogFragment";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered in onCreate, but only when real name is required, and
        // unregistered in onDestroy.
        listenForRealNameResult();

    }

    @Override
    public void onDestroy() {
        // Null when real name was not required during onCreate.
        if (realNameReceiver != null) {
            getActivity().unregisterReceiver(realNameReceiver);
        }
        super.onDestroy();
    }

    private boolean isRealNameRequired() {
        return CoreProvider.getCore().isRealNameRequired();
    }

    private void listenForRealNameResult() {
        if (isRealNameRequired()) {
            realNameReceiver = RealNameReceiver.register(getActivity(), new RealNameReceiver.OnRealNameListener() {
                @Override
                public void onRealName(String userId, int age) {
                    // Non-positive ages are ignored, so the dialog stays up.
                    if (age > 0) {
                        if (successListener != null) {
                            successListener.onSuccess();
                        }
                    }
                }
            });
        }
    }


    @Override
    protected void initData() {

    }

    @Override
    protected boolean isOutsideCancelable() {
        return false;
    }

    @Override
    protected boolean isBackCancelable() {
        return false;
    }

    public interface SuccessListener {
        void onSuccess();
    }
}
