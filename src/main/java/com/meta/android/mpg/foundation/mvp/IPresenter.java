package com.meta.android.mpg.foundation.mvp;

/**
 * A presenter: it lets go of its view when the view is destroyed.
 */
public interface IPresenter {
    /**
     * Called when the view goes away. After that, the presenter no longer reaches the view.
     */
    void detachView();
}
