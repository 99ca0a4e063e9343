/*
 * Builds a configurable alert by storing values in fields and copying them into views only once
 * the fragment's view exists: initView finds the views and wires the clicks, then initData sets
 * text and visibility. Confirm and cancel each call their listener method and then dismiss. Every
 * way of closing, whether a button, the close icon, a back press or an outside touch, reaches
 * onDismiss and so the listener's onDismiss.
 */
package com.meta.android.mpg.mix.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meta.android.mpg.foundation.internal.ResourceUtils;
import com.meta.android.mpg.mix.listener.ClickListener;

/**
 * An alert dialog built by setters: create().setTitle(..)...show(fragmentManager). A button is
 * shown when it is given as shown; clicking it tells the listener and closes the dialog. The close
 * icon shows unless hidden.
 */
public class CommonDialog extends BaseDialogFragment {

    private String title;
    private int iconId;
    private String message;
    private String confirmText;
    /**
     * Buttons start hidden: each shows only after its setter is called with shown set to true.
     */
    private boolean confirmShown;
    private String cancelText;
    private boolean cancelShown;
    /**
     * The close icon and both ways of cancelling, back press and outside touch, default to on; the
     * setters below turn them off.
     */
    private boolean closeVisible = true;
    private boolean backCancelable = true;
    private boolean outsideCancelable = true;
    private CommonDialogListener listener;

    private TextView titleText;
    private ImageView iconView;
    private TextView messageText;
    private TextView confirmButton;
    private TextView cancelButton;
    private ImageView closeButton;

    /**
     * Setters only store values, so they must all run before show; changes made after the view is
     * built are not applied.
     */
    public static CommonDialog create() {
        return new CommonDialog();
    }

    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog setIcon(int iconId) {
        this.iconId = iconId;
        return this;
    }

    public CommonDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public CommonDialog setConfirmButton(String text, boolean shown) {
        confirmText = text;
        confirmShown = shown;
        return this;
    }

    public CommonDialog setCancelButton(String text, boolean shown) {
        cancelText = text;
        cancelShown = shown;
        return this;
    }

    public CommonDialog setCloseVisible(boolean visible) {
        closeVisible = visible;
        return this;
    }

    public CommonDialog setBackCancelable(boolean cancelable) {
        backCancelable = cancelable;
        return this;
    }

    public CommonDialog setOutsideCancelable(boolean cancelable) {
        outsideCancelable = cancelable;
        return this;
    }

    /**
     * A CommonDialog has no timer of its own, so it never closes by itself whatever this says;
     * its buttons close it either way.
     */
    public CommonDialog setAutoDismiss(boolean autoDismiss) {
        return this;
    }

    public CommonDialog setListener(CommonDialogListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public int getLayoutId() {
        return ResourceUtils.getLayoutId("mpg_common_dialog");
    }

    @Override
    protected void initView() {
        View view = getView();
        titleText = (TextView) ResourceUtils.findView(view, "tv_title");
        iconView = (ImageView) ResourceUtils.findView(view, "iv_icon");
        messageText = (TextView) ResourceUtils.findView(view, "tv_message");
        confirmButton = (TextView) ResourceUtils.findView(view, "tv_confirm");
        cancelButton = (TextView) ResourceUtils.findView(view, "tv_cancel");
        closeButton = (ImageView) ResourceUtils.findView(view, "iv_close");
        // ClickListener drops a second tap within 500 ms, so a double tap fires onConfirm once.
        confirmButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
                // Dismissing after the listener call means a confirm click reports onConfirm first
                // and then onDismiss.
                dismiss();
            }
        });
        cancelButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                dismiss();
            }
        });
        closeButton.setOnClickListener(new ClickListener() {
            @Override
            public void onViewClick(View v) {
                // The close icon calls no button method; the listener hears only onDismiss.
                dismiss();
            }
        });
    }

    @Override
    protected void initData() {
        titleText.setText(title);
        // An icon id of 0 means no icon, and the view is then hidden rather than left blank.
        iconView.setImageResource(iconId);
        iconView.setVisibility(iconId != 0 ? View.VISIBLE : View.GONE);
        messageText.setText(message);
        confirmButton.setText(confirmText);
        confirmButton.setVisibility(confirmShown ? View.VISIBLE : View.GONE);
        cancelButton.setText(cancelText);
        cancelButton.setVisibility(cancelShown ? View.VISIBLE : View.GONE);
        closeButton.setVisibility(closeVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    protected String getDialogTag() {
        return "CommonDialog";
    }

    @Override
    protected boolean isBackCancelable() {
        // Read by BaseDialogFragment's onCreate, so setBackCancelable must be called before the
        // fragment is created.
        return backCancelable;
    }

    @Override
    protected boolean isOutsideCancelable() {
        // Read in onStart each time the dialog starts.
        return outsideCancelable;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Called however the dialog ends, including back press and outside touch, so
        // listener.onDismiss runs once per close.
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
