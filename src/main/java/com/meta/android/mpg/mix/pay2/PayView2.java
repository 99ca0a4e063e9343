package com.meta.android.mpg.mix.pay2;

/**
 * Marker interface that adds no members to MvpView.
 */
public interface PayView2 extends com.meta.android.mpg.foundation.mvp.IPresenter {

}
