package com.meta.android.mpg.mix.pay2;

import com.meta.android.mpg.foundation.mvp.IPresenter;

/**
 * Marker interface that adds no members to IPresenter.
 */
public interface PayContract extends IPresenter {

}
