/*
 * Builds an activity dialog whose content, presenter and views come from subclass hooks, and ties
 * its life to that activity. The constructor inflates the layout, makes the presenter and calls
 * initView in that order; showDialog applies the subclass's window flags, width and gravity and
 * starts watching activity resumes. Dismissing unregisters the watcher, detaches the presenter and
 * calls onDismiss. Loading, toasts and errors asked for by the presenter are shown on the same
 * activity.
 */
package com.meta.android.mpg.foundation.mvp;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.meta.android.mpg.foundation.internal.ResourceUtils;
import com.meta.android.mpg.mix.lifecycle.ActivityLifecycleAdapter;
import com.meta.android.mpg.mix.ui.ActivityProvider;

/**
 * A dialog on an activity, with its presenter. The layout is inflated, the presenter made and
 * initView called when it is constructed; showDialog gives the window the subclass's flags, width
 * and gravity. While it shows, onResumeCheck runs each time its activity resumes. It can only be
 * closed by the subclass.
 */
public abstract class BaseMvpDialog<P extends IPresenter> implements IView, ActivityProvider {

    protected final Activity context;
    protected final View rootView;
    protected final P presenter;

    private final Dialog dialog;
    private ProgressDialog loading;

    /**
     * Resume events come for every activity in the app, so only the dialog's own activity triggers
     * the check.
     */
    private final ActivityLifecycleAdapter resumeWatcher = new ActivityLifecycleAdapter() {
        @Override
        public void onActivityResumed(Activity activity) {
            if (activity == context) {
                onResumeCheck();
            }
        }
    };

    /**
     * The abstract hooks run inside this constructor, before subclass field initializers, so they
     * must not depend on fields the subclass sets in declarations or in its own constructor.
     */
    public BaseMvpDialog(Activity activity) {
        context = activity;
        dialog = new Dialog(activity, ResourceUtils.getStyleId(activity, "MpgSDKDialogFragmentStyle"));
        // Back presses and outside taps do not close it; only dismissDialog does.
        dialog.setCancelable(false);
        rootView = LayoutInflater.from(activity).inflate(getLayoutId(), null);
        dialog.setContentView(rootView);
        presenter = createPresenter();
        // Runs on every dismissal, so the watcher and the presenter's view are released however
        // the dialog closes.
        dialog.setOnDismissListener(d -> {
            activity.getApplication().unregisterActivityLifecycleCallbacks(resumeWatcher);
            presenter.detachView();
            onDismiss();
        });
        initView();
    }

    public abstract int getLayoutId();

    public abstract void initView();

    protected abstract P createPresenter();

    public int getDialogWidth() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    public int getLayoutGravity() {
        return Gravity.CENTER;
    }

    protected int getDialogFlags() {
        return 0;
    }

    protected void onDismiss() {
    }

    protected void onResumeCheck() {
    }

    public void showDialog() {
        Window window = dialog.getWindow();
        window.addFlags(getDialogFlags());
        dialog.show();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = getDialogWidth();
        params.gravity = getLayoutGravity();
        window.setAttributes(params);
        context.getApplication().registerActivityLifecycleCallbacks(resumeWatcher);
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    public Activity getActivity() {
        return context;
    }

    @Override
    public Activity getHostActivity() {
        // Null once the activity is finishing.
        return context.isFinishing() ? null : context;
    }

    public void showLoading(String message) {
        // The previous spinner is closed first so at most one is open; the user cannot cancel it.
        hideLoading();
        loading = ProgressDialog.show(context, null, message, true, false);
    }

    @Override
    public void showLoading() {
        showLoading(null);
    }

    @Override
    public void hideLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showError(String message) {
        showToast(message);
    }
}
