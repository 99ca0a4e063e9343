package com.meta.android.mpg.foundation.mvp;

/**
 * What every view offers its presenter: loading, toasts and errors.
 */
public interface IView {
    void showLoading();

    void hideLoading();

    void showToast(String message);

    /**
     * The dialog and fragment bases show an error the same way as a toast.
     */
    void showError(String message);
}
