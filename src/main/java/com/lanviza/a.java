package com.lanviza;

/**
 * Holds the library's log tag.
 */
public final class a {
    public static final String a = "Lanviza";

    private a() {
    }
}
