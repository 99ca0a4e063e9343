package com.pririzo.tracklib;

/**
 * Session parameters; this tracking keeps none.
 */
public class SessionParameters {
}
