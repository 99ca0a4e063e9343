package com.meta.android.mpg.mix.dialog;

/**
 * What a CommonDialog tells: its buttons clicked, and its end however it came.
 */
public interface CommonDialogListener {

    default void onConfirm() {
    }

    default void onCancel() {
    }

    /**
     * Also follows onConfirm and onCancel, not only the back key, outside touch or close icon.
     */
    default void onDismiss() {
    }
}
