package com.meta.android.mpg.foundation.mvp;

import android.os.Bundle;

import com.meta.android.mpg.mix.dialog.BaseDialogFragment;
import com.meta.android.mpg.mix.utils.ToastUtils;

/**
 * A BaseDialogFragment with a presenter: made in onCreate, let go of in onDestroy. Toasts and
 * errors are shown as toasts; loading is left to the subclass.
 */
public abstract class BaseMvpDialogFragment<P extends IPresenter> extends BaseDialogFragment implements IView {

    protected P presenter;

    protected abstract P createPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made once per instance in onCreate; the presenter is null before then.
        presenter = createPresenter();
    }

    @Override
    public void onDestroy() {
        // The presenter lets go of the view before the fragment is torn down, so later results
        // reach no view.
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(getActivity(), message);
    }

    @Override
    public void showError(String message) {
        showToast(message);
    }
}
