package com.lanviza;

/**
 * The remote configuration that the library's caller hands to ConfigParser.
 */
public interface b {
    /** Whether the remote side enables the feature. */
    boolean g(String key);

    /** Whether the remote side disables the feature. */
    boolean f(String key);

    /** The remote flag, or fallback when the key is absent. */
    Boolean a(String key, Boolean fallback);

    /** The whole remote option string, such as "video-quality=high", or null when absent. */
    String e(String key);
}
