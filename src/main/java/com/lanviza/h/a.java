package com.lanviza.h;

/**
 * Log helpers.
 */
public final class a {
    private a() {
    }

    /** The value as it goes into a log line. */
    public static String b(String value) {
        return value;
    }
}
