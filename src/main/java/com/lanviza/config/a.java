package com.lanviza.config;

/**
 * How many shakes are allowed within how many seconds.
 */
public class a {
    public final int count;
    public final int seconds;

    public a(int count, int seconds) {
        this.count = count;
        this.seconds = seconds;
    }
}
