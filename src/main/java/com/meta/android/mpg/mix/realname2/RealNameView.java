/*
 * View side of the real-name flow, receiving each authentication result from the presenter.
 */
package com.meta.android.mpg.mix.realname2;

import com.meta.android.mpg.account.model.RealNameResult;
import com.meta.android.mpg.foundation.mvp.IView;

public interface RealNameView extends IView {

    void onResult(RealNameResult realNameResult);
}
