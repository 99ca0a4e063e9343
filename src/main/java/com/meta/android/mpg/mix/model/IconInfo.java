package com.meta.android.mpg.mix.model;

/**
 * An icon the SDK draws, by url.
 */
public class IconInfo {
    /**
     * As the server sends it; nothing here checks that it is set.
     */
    public String url;
}
