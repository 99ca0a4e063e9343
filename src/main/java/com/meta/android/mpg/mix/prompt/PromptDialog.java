/*
 * Dialog that shows one prompt's message near the top of the activity and, when the detail link is
 * tapped, loads the prompt, reports the click and opens its page in the in-app web activity. show
 * passes 5000 to showDialog and sets the message only afterwards, so messageView, assigned only in
 * initViews, must be bound by then.
 */
package com.meta.android.mpg.mix.prompt;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.meta.android.mpg.account.internal.feature.activity.MpgWebActivity;
import com.meta.android.mpg.foundation.internal.ResourceUtils;
import com.meta.android.mpg.mix.dialog.BaseDialog;
import com.meta.android.mpg.mix.entity.PromptInfo;
import com.meta.android.mpg.mix.listener.ClickListener;
import com.meta.android.mpg.mix.loader.PromptLoader;
import com.meta.android.mpg.mix.report.ReportHelper;
import com.meta.android.mpg.mix.util.ContextHolder;
import com.meta.android.mpg.mix.util.DensityUtils;

/**
 * 推广信息显示弹窗
 */
public class PromptDialog extends BaseDialog {

    public static void show(Activity activity, PromptInfo info) {
        PromptDialog dialog = new PromptDialog(activity);
        dialog.info = info;
        dialog.showDialog(5000);
        dialog.messageView.setText(info.message);
        //埋点
        ReportHelper.trackPromptShown();
    }

    /**
     * One loader per dialog, reused by every tap on the detail link.
     */
    private final PromptLoader detailLoader = new PromptLoader();

    private PromptInfo info;

    private TextView messageView;
    private TextView detailView;

    public PromptDialog(Activity activity) {
        super(activity);
    }

    @Override
    public void initViews() {
        //消息
        messageView = contentView.findViewById(ResourceUtils.getId("tv_message"));
        //详情
        detailView = contentView.findViewById(ResourceUtils.getId("tv_see_detail"));
        detailView.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // Taps are ignored until info is set and while no activity is attached.
                if (null != info && null != getActivity()) {
                    detailLoader.load(getActivity(), info);
                    detailLoader.open();
                    //埋点
                    ReportHelper.trackPromptClick(String.valueOf(info.id));
                    // Opens the prompt URL in the in-app web page under its title; the message is
                    // the page's content only when the prompt has no URL.
                    MpgWebActivity.start(getActivity(), info.url, info.title, info.message);
                }
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return ResourceUtils.getLayoutId("mpg_panel_message_remind");
    }

    @Override
    public int getWidth() {
        // 80% of screen width capped at 340 dp: a 1080 px screen at density 3 gives 864 px, under
        // the 1020 px cap; a 1440 px screen gives 1152 px, so 1020 is used.
        int width = (int) (DensityUtils.getScreenWidth(ContextHolder.getContext()) * 0.8);
        int maxWidth = DensityUtils.dp2px(context, 340.0F);
        return width > maxWidth ?
                maxWidth :
                width;
    }

    @Override
    public int getGravity() {
        // Anchored top-centre, then pushed 54 dp down by getOffsetY.
        return Gravity.CENTER_HORIZONTAL | Gravity.TOP;
    }

    @Override
    public int getOffsetY() {
        return DensityUtils.dp2px(context, 54.0F);
    }
}
