/*
 * Runs a dialog fragment's setup in a fixed order: onCreate sets the style and back-press
 * cancelling, onCreateView inflates the layout, and onViewCreated calls initView before initData.
 * onStart then applies outside-touch cancelling, size and gravity to the dialog's window.
 * Subclasses change behaviour only by overriding the protected getters, which are read at each of
 * those steps.
 */
package com.meta.android.mpg.mix.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.meta.android.mpg.foundation.internal.ResourceUtils;

/**
 * A dialog fragment that inflates getLayoutId, then calls initView and initData. It sizes and
 * places itself by the getters its subclasses override: a width or height of 0 wraps the content.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract String getDialogTag();

    protected int getDialogWidth() {
        return 0;
    }

    protected int getDialogHeight() {
        return 0;
    }

    protected int getGravity() {
        return Gravity.CENTER;
    }

    protected boolean isFullScreen() {
        return false;
    }

    protected boolean isBackCancelable() {
        return true;
    }

    protected boolean isOutsideCancelable() {
        return true;
    }

    /**
     * Shows the dialog under its getDialogTag.
     */
    public void show(FragmentManager manager) {
        show(manager, getDialogTag());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is built, or neither the style nor the
        // missing title bar would take effect.
        setStyle(STYLE_NO_TITLE, ResourceUtils.getStyleId(getActivity(), "MpgSDKDialogFragmentStyle"));
        setCancelable(isBackCancelable());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs first so the views it finds exist before initData fills them.
        initView();
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setCanceledOnTouchOutside(isOutsideCancelable());
        Window window = getDialog().getWindow();
        if (isFullScreen()) {
            // Full screen wins over any width or height the subclass gives.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            int width = getDialogWidth();
            int height = getDialogHeight();
            // A size of 0 or less falls back to wrap content; for example, width 600 and height 0
            // give a window 600 pixels wide and as tall as its content.
            window.setLayout(width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT,
                    height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        window.setGravity(getGravity());
    }
}
