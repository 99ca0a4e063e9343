/*
 * Singleton core held in a lazily loaded nested holder class; init must run first, setting up the
 * real-name manager and then the config, which the two query methods read.
 */
package com.meta.android.mpg.mix.core;

import android.content.Context;

final class MixCore implements CoreApi {
    public static MixCore getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public void init(Context context) {
        RealNameManager.init(context);
        CoreConfig.init(context);
    }

    @Override
    public boolean isRealNameRequired() {
        return CoreConfig.isRealNameRequired();
    }

    @Override
    public String getChannelId() {
        return CoreConfig.getChannelId();
    }

    private static class Holder {
        private static final MixCore INSTANCE = new MixCore();
    }
}
