/*
 * Logging contract with format-style messages at three levels, plus a hook to freeze the level.
 */
package com.pririzo.core.logger;

/**
 * 日志接口；message 可带 String.format 参数。
 */
public interface ILogger {
    void debug(String message, Object... parameters);

    void info(String message, Object... parameters);

    void error(String message, Object... parameters);

    void lockLogLevel();
}
