package com.meta.android.mpg.mix.setting;

import android.content.Context;

import com.meta.android.mpg.mix.util.ContextHolder;

/**
 * Whether prompts are shown: the app's bool resource mpg_prompt_enabled, on unless the app ships
 * it off.
 */
public class PromptConfig {

    private static final PromptConfig instance = new PromptConfig();

    public static PromptConfig getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        Context context = ContextHolder.getContext();
        // getIdentifier returns 0 when the app has no such resource, which leaves prompts on.
        // ContextHolder.init must have run first.
        int id = context.getResources().getIdentifier("mpg_prompt_enabled", "bool", context.getPackageName());
        return id == 0 || context.getResources().getBoolean(id);
    }
}
