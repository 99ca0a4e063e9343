// Stand-in for the mpg ad service (ads are not rebuilt): its init result.
package com.meta.android.mpg.cm.api;

public interface InitCallback {
    void onInitSuccess();

    void onInitFailed(int errorCode, String errorMsg);
}
