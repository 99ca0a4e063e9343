/*
 * Two-choice confirmation dialog. The static show builds and displays it, and onCreate inflates a
 * layout found by resource name and wires three views. The cancel button calls
 * OnCancelListener.onCancel and then dismisses. The close icon and the continue button only
 * dismiss. The window width is then set from the screen size.
 */
package com.meta.android.mpg.mix.pay2;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.meta.android.mpg.foundation.internal.ResourceUtils;
import com.meta.android.mpg.mix.util.DensityUtils;
import com.meta.android.mpg.mix.listener.ClickListener;

public class CancelConfirmDialog extends Dialog {
    private ImageView closeIcon;
    private TextView btnCancel, btnContinue;
    private Activity activity;
    private OnCancelListener listener;

    public CancelConfirmDialog(Activity activity, OnCancelListener l) {
        // The dialog theme is looked up by its name through ResourceUtils.
        super(activity, ResourceUtils.getStyleId(activity, "MpgSDKDialogFragmentStyle"));
        this.activity = activity;
        this.listener = l;
    }

    public static void show(Activity activity, OnCancelListener l) {
        CancelConfirmDialog dialog = new CancelConfirmDialog(activity, l);
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with a null parent, so its root layout params are ignored; the
        // width is set on the window below instead.
        View contentView = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId("mpg_pay_cancel_confirm_dialog"), null);
        setContentView(contentView);
        closeIcon = contentView.findViewById(ResourceUtils.getId("iv_dialog_close"));
        btnCancel = contentView.findViewById(ResourceUtils.getId("btn_cancel"));
        btnContinue = contentView.findViewById(ResourceUtils.getId("btn_continue"));
        ClickListener dismissListener = new ClickListener() {
            @Override
            public void onViewClick(View v) {
                dismiss();
            }
        };
        closeIcon.setOnClickListener(dismissListener);
        btnContinue.setOnClickListener(dismissListener);
        btnCancel.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // A null listener is allowed, and cancel then only dismisses.
                if (CancelConfirmDialog.this.listener != null) {
                    CancelConfirmDialog.this.listener.onCancel();
                }
                dismiss();
            }
        });
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            int w = DensityUtils.getScreenWidth(activity);
            int h = DensityUtils.getScreenHeight(activity);
            // The width is 90% of the shorter screen side, so it fits in either orientation; for
            // example, a 1080 x 2340 screen gives 972 px.
            params.width = (int) (Math.min(w, h) * 0.9);
            getWindow().setAttributes(params);
        }
    }

    /**
     * Package-private, so only code in this package can supply a listener.
     */
    interface OnCancelListener {
        void onCancel();
    }
}
