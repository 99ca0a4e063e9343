package com.pririzo.tracklib;

/**
 * Install attribution; this tracking keeps none.
 */
public class YHAttribution {
}
