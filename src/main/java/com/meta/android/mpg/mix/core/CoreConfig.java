package com.meta.android.mpg.mix.core;

import android.content.Context;

/**
 * The core settings the app ships: whether real names are required and its channel (the string
 * resource channel).
 */
class CoreConfig {

    /**
     * Empty until init runs.
     */
    private static String channelId = "";

    static void init(Context context) {
        int id = context.getResources().getIdentifier("channel", "string", context.getPackageName());
        // getIdentifier gives 0 when the app ships no channel string; the id then stays empty
        // instead of failing.
        channelId = id == 0 ? "" : context.getString(id);
    }

    static boolean isRealNameRequired() {
        return RealNameManager.isRequired();
    }

    static String getChannelId() {
        return channelId;
    }
}
