/*
 * Presenter contract for the real-name flow, adding nothing to IPresenter.
 */
package com.meta.android.mpg.mix.realname2;

import com.meta.android.mpg.foundation.mvp.IPresenter;

public interface RealNameContract extends IPresenter {
}
