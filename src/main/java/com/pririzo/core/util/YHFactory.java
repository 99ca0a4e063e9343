package com.pririzo.core.util;

import com.pririzo.core.logger.ILogger;
import com.pririzo.core.logger.Logger;

/**
 * Hands out the one logger of the studio's libraries.
 */
public class YHFactory {

    private static ILogger logger;

    public static ILogger getLogger() {
        // Made on first use; later calls return that same logger.
        if (logger == null) {
            logger = new Logger();
        }
        return logger;
    }
}
