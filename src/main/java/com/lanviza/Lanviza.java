package com.lanviza;

/**
 * Holds the library's log tag.
 */
public final class Lanviza {
    public static final String LOG_TAG = "Lanviza";

    private Lanviza() {
    }
}
