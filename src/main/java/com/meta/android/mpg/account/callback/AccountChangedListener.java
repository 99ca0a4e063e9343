package com.meta.android.mpg.account.callback;

import com.meta.android.mpg.account.model.UserInfo;

/**
 * Told when another user logs in, or the user logs out.
 */
public interface AccountChangedListener {
    /**
     * Gets the user now logged in, in place of the previous one.
     */
    void onAccountChanged(UserInfo userInfo);

    void onAccountLogout();
}
