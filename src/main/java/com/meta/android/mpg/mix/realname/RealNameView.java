/*
 * Callbacks through which the presenter reports verification results to the dialog.
 */
package com.meta.android.mpg.mix.realname;

import com.meta.android.mpg.foundation.mvp.IView;

public interface RealNameView extends IView {
    void onVerifySuccess(boolean verified);
    void onVerifyFailure(String msg);
}
