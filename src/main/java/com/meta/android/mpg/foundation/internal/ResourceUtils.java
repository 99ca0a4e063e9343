/*
 * Looks up resource ids by name and type in the app's own package, using either a given context or
 * the one held since SDK init. Android returns 0 for a name it cannot find.
 */
package com.meta.android.mpg.foundation.internal;

import android.content.Context;
import android.view.View;

import com.meta.android.mpg.mix.util.ContextHolder;

/**
 * The app's resource ids looked up by name, so the SDK needs no R of its own.
 */
public class ResourceUtils {

    /**
     * The forms without a context need ContextHolder set, as initMetaSdk does.
     */
    public static int getId(String name) {
        return getId(ContextHolder.getContext(), name);
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayoutId(String name) {
        return getIdentifier(ContextHolder.getContext(), name, "layout");
    }

    public static int getImageResId(String name) {
        return getIdentifier(ContextHolder.getContext(), name, "drawable");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static String getString(String name) {
        Context context = ContextHolder.getContext();
        return context.getString(getIdentifier(context, name, "string"));
    }

    public static View findView(View parent, String name) {
        // Uses the parent's own context, so it does not depend on ContextHolder being set.
        return parent.findViewById(getId(parent.getContext(), name));
    }

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
