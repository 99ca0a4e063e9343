/*
 * Marker contract for the real-name presenter, adding nothing to IPresenter.
 */
package com.meta.android.mpg.mix.realname;

import com.meta.android.mpg.foundation.mvp.IPresenter;

public interface RealNameContract extends IPresenter{

}
