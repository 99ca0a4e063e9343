package com.meta.android.mpg.mix.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.meta.android.mpg.foundation.internal.ResourceUtils;
import com.meta.android.mpg.mix.util.UiHandler;

/**
 * A dialog on an activity: it inflates getLayoutRes as its content view, calls initViews, and is
 * sized and placed by getWidth, getGravity and getOffsetY.
 */
public abstract class BaseDialog extends Dialog {

    protected final Activity context;
    protected View contentView;

    /**
     * Checks isShowing so a dialog already closed by hand is not dismissed again when the timer
     * fires.
     */
    private final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            if (isShowing()) {
                dismiss();
            }
        }
    };

    public BaseDialog(Activity activity) {
        super(activity, ResourceUtils.getStyleId(activity, "MpgSDKDialogFragmentStyle"));
        this.context = activity;
    }

    public abstract int getLayoutRes();

    public abstract void initViews();

    public abstract int getWidth();

    public abstract int getGravity();

    public abstract int getOffsetY();

    /**
     * The activity it shows on, or null once that activity is finishing or gone.
     */
    public Activity getActivity() {
        return context.isFinishing() || context.isDestroyed() ? null : context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent, so the layout root's own size params are dropped; the window
        // attributes below set the size.
        contentView = LayoutInflater.from(context).inflate(getLayoutRes(), null);
        setContentView(contentView);
        // Runs after setContentView, so subclasses can find their views under contentView.
        initViews();
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getWidth();
        // The height always wraps the content; only the width comes from the subclass.
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = getGravity();
        params.y = getOffsetY();
        window.setAttributes(params);
    }

    /**
     * Shows the dialog, which then closes by itself after autoDismissMs.
     */
    public void showDialog(long autoDismissMs) {
        show();
        // The timer fires on UiHandler's handler, whichever thread calls showDialog.
        UiHandler.getHandler().postDelayed(dismissTask, autoDismissMs);
    }
}
