package com.meta.android.mpg.foundation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meta.android.mpg.mix.util.NetworkUtils;

/**
 * Covers a page that is not shown yet: a spinner while it loads, or a message when it failed.
 * Tapping the message retries when there is no network, and reloads the page when there is.
 */
public class LoadStatusView extends FrameLayout {

    private final ProgressBar progressBar;
    private final TextView errorText;
    private ActionCallback callback;

    public LoadStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable, so taps on the cover do not reach the page under it.
        setClickable(true);
        progressBar = new ProgressBar(context);
        errorText = new TextView(context);
        errorText.setText("加载失败，点击重试");
        // It starts in the loading state, with the spinner shown and the message hidden.
        errorText.setVisibility(View.GONE);
        errorText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, the tap is swallowed.
                if (callback == null) {
                    return;
                }
                // The network is checked at tap time, not when the error was shown, so the same
                // message can lead to either callback.
                if (NetworkUtils.isNetworkAvailable()) {
                    callback.onReload();
                } else {
                    callback.onRetry();
                }
            }
        });
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(errorText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setOnActionCallBack(ActionCallback callback) {
        this.callback = callback;
    }

    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        errorText.setVisibility(View.GONE);
    }

    public void showError() {
        progressBar.setVisibility(View.GONE);
        errorText.setVisibility(View.VISIBLE);
    }

    public interface ActionCallback {
        /**
         * The message was tapped with no network.
         */
        void onRetry();

        /**
         * The message was tapped with the network there.
         */
        void onReload();
    }
}
