package com.meta.android.mpg.foundation.mvp;

/**
 * Holds its view until the view is destroyed; toasts, loading and errors go through the view while
 * it is there.
 */
public class BasePresenter<V extends IView> implements IPresenter {

    protected V view;

    public BasePresenter(V view) {
        this.view = view;
    }

    protected void showToast(String message) {
        if (view != null) {
            view.showToast(message);
        }
    }

    protected void showError(String message) {
        if (view != null) {
            view.showError(message);
        }
    }

    protected void showLoading() {
        if (view != null) {
            view.showLoading();
        }
    }

    protected void hideLoading() {
        if (view != null) {
            view.hideLoading();
        }
    }

    @Override
    public void detachView() {
        // After this, every call above does nothing, so results that arrive late are dropped.
        view = null;
    }
}
