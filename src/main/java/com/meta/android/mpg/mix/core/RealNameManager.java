package com.meta.android.mpg.mix.core;

import android.content.Context;

/**
 * Whether players must give their real name: the app's bool resource mpg_real_name_required, on
 * unless the app ships it off.
 */
class RealNameManager {

    /**
     * On until init reads the resource.
     */
    private static boolean required = true;

    static void init(Context context) {
        int id = context.getResources().getIdentifier("mpg_real_name_required", "bool", context.getPackageName());
        // A missing resource (id 0) leaves the requirement on; only a shipped false turns it off.
        required = id == 0 || context.getResources().getBoolean(id);
    }

    static boolean isRequired() {
        return required;
    }
}
