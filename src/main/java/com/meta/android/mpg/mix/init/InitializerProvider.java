/*
 * Hands out the package-private singleton through the public Initializer interface.
 */
package com.meta.android.mpg.mix.init;

public class InitializerProvider {

    /**
     * 获取初始化器
     */
    public static Initializer getInitializer() {
        return InitializerImpl.getInstance();
    }

}
