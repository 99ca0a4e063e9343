package com.meta.android.mpg.mix.model;

/**
 * The real-name screen's model. It holds nothing: the presenter asks RealNameAuthHelper itself.
 */
public class RealNameModel {
}
