/*
 * Turns a whole number of cents into a two-decimal yuan string.
 */
package com.meta.android.mpg.mix.util;

import java.util.Locale;

/**
 * Amounts in cents shown in yuan.
 */
public class AmountFormatter {

    /**
     * 600 gives "6.00".
     */
    public static String formatNumber(int cents) {
        // Locale.US keeps the dot as decimal separator on any device, so 1234 gives "12.34".
        return String.format(Locale.US, "%.2f", cents / 100.0);
    }

    /**
     * 600 gives "¥6.00".
     */
    public static String formatAmount(int cents) {
        return "\uffe5" + formatNumber(cents);
    }
}
