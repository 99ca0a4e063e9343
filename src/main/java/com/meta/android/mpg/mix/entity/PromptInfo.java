package com.meta.android.mpg.mix.entity;

/**
 * A prompt from the mpg server: its message, and the title and link of its detail page.
 */
public class PromptInfo {

    /**
     * PromptLoader.open sends this back to mark the prompt opened.
     */
    public long id;
    public String title;
    public String message;
    public String url;
}
