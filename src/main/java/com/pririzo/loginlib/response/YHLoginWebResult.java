package com.pririzo.loginlib.response;

/**
 * A server answer handed on as JSON text (code, msg, data), as the H5 page and the real-name form
 * read it.
 */
public interface YHLoginWebResult {
    /**
     * json stays text, as the page and the form read it; it is not parsed here.
     */
    void onResult(String json);
}
