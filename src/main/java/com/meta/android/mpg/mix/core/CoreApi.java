/*
 * Declares the SDK's core settings: setup from a context, the real-name requirement and the
 * channel id.
 */
package com.meta.android.mpg.mix.core;

import android.content.Context;

/**
 * The SDK's core settings.
 */
public interface CoreApi {
    void init(Context context);

    boolean isRealNameRequired();

    String getChannelId();
}
