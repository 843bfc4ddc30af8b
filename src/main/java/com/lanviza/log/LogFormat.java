package com.lanviza.log;

/**
 * Log helpers.
 */
public final class LogFormat {
    private LogFormat() {
    }

    /** The value as it goes into a log line. */
    public static String value(String value) {
        return value;
    }
}
