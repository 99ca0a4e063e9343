/*
 * Gives out MixCore's shared instance typed as CoreApi, so callers see only that interface.
 */
package com.meta.android.mpg.mix.core;

public class CoreProvider {

    public static CoreApi getCore() {
        return MixCore.getInstance();
    }
}
