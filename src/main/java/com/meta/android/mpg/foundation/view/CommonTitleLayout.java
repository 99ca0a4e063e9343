/*
 * Builds a title bar in code from two text views, a back label at the left and a title in the
 * centre, and forwards their taps to one callback. Tapping the back label calls onBackClick and
 * tapping the title calls onActionClick.
 */
package com.meta.android.mpg.foundation.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A page's title bar: a back button on the left and the title in the middle; tapping the title is
 * the bar's action.
 */
public class CommonTitleLayout extends FrameLayout {

    private final TextView backButton;
    private final TextView titleText;
    /**
     * Null until setActionCallback; taps before then are ignored.
     */
    private ActionCallback callback;

    public CommonTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        backButton = new TextView(context);
        backButton.setText("返回");
        titleText = new TextView(context);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onBackClick();
                }
            }
        });
        titleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onActionClick();
                }
            }
        });
        // The back label sits at the start edge, vertically centred, and the title is centred both
        // ways; the frame places them independently, so a long title can run under the label.
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
        addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setBackBtnVisible(boolean visible) {
        // GONE hides the label and stops it taking taps.
        backButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setActionCallback(ActionCallback callback) {
        // A later call replaces the callback; null turns both taps off.
        this.callback = callback;
    }

    public interface ActionCallback {
        void onActionClick();

        void onBackClick();
    }
}
