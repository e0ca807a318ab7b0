package com.bytedance.applog;

/**
 * Part of the event-report replacement (see AppLog): where its log lines go.
 */
public interface ILogger {
    void log(String message, Throwable throwable);
}
