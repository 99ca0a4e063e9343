/*
 * append records the offset where its piece starts, and every setter spans from that offset to the
 * current end, so several setters can stack on one piece; build returns the live builder, not a
 * copy.
 */
package com.meta.android.mpg.mix.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

/**
 * Builds styled text piece by piece: each setter styles the piece appended last.
 */
public class SpanUtils {

    public static class Builder {

        private final SpannableStringBuilder text = new SpannableStringBuilder();
        /**
         * Start offset of the last appended piece, which each setter's span begins at.
         */
        private int start;

        public Builder append(CharSequence piece) {
            start = text.length();
            text.append(piece);
            return this;
        }

        /**
         * @param color a colour such as "#FF7222"
         */
        public Builder setForegroundColor(String color) {
            // Color.parseColor throws IllegalArgumentException for a string it can't parse, such
            // as one without the leading #.
            return setSpan(new ForegroundColorSpan(Color.parseColor(color)));
        }

        /**
         * Makes the piece clickable, keeping its colour; needs a LinkMovementMethod on the
         * TextView.
         */
        public Builder setClickSpan(final View.OnClickListener listener, final boolean underline) {
            return setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onClick(widget);
                }

                @Override
                public void updateDrawState(TextPaint paint) {
                    // Not calling super.updateDrawState keeps the colour other spans gave the
                    // text, since the default would paint it in the link colour; only the
                    // underline is set.
                    paint.setUnderlineText(underline);
                }
            });
        }

        public Builder setTextSize(int px) {
            return setSpan(new AbsoluteSizeSpan(px));
        }

        public Spannable build() {
            return text;
        }

        private Builder setSpan(Object span) {
            // EXCLUSIVE_EXCLUSIVE keeps the style from spreading to text appended right after the
            // piece.
            text.setSpan(span, start, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return this;
        }
    }
}
