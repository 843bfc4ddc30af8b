package com.lanviza.config;

import android.util.Log;

/**
 * Parses option strings into Options and applies remote overrides.
 */
public class ConfigParser {

    private static final long MILLIS_PER_SECOND = 1000;
    private static final long DEFAULT_SESSION_LENGTH_MS = 1000 * 60 * 15;

    private static final float DEFAULT_SURFACE_COVERAGE_THRESHOLD = 0.8f;

    private static final int JPEG_QUALITY_HIGH = 72;
    private static final int JPEG_QUALITY_MEDIUM = 48;
    private static final int JPEG_QUALITY_LOW = 32;

    private static final float MIN_SCREENSHOT_INTERVAL_SECONDS = 0.5f;
    private static final float MAX_SCREENSHOT_INTERVAL_SECONDS = 10.0f;

    private static final int MIN_EVENT_BUFFER_SIZE = 64;
    private static final int MAX_EVENT_BUFFER_SIZE = 2048;

    private final com.lanviza.b remoteConfig;

    public ConfigParser(com.lanviza.b designerConfig) {
        this.remoteConfig = designerConfig;
    }

    /**
     * Clamped to 64..2048, for example "4096" gives 2048 and "10" gives 64. Unparsable or null
     * input falls back to 64.
     */
    private int parseEventBufferSize(String value) {
        try {
            return Math.min(MAX_EVENT_BUFFER_SIZE, Math.max(MIN_EVENT_BUFFER_SIZE, Integer.valueOf(value)));
        } catch (Throwable e) {}

        return MIN_EVENT_BUFFER_SIZE;
    }

    /**
     * Negative values become 0. Unparsable or null input means no limit.
     */
    private int parseLogLinesLimit(String value) {
        try {
            return Math.min(Integer.MAX_VALUE, Math.max(0, Integer.valueOf(value)));
        } catch (Throwable e) {}

        return Integer.MAX_VALUE;
    }

    /**
     * Takes the part before "/" when there are exactly two parts, for example "3/10" gives 3.
     * Otherwise the whole value is read. Negatives become 0, and failures give Integer.MAX_VALUE.
     */
    private int parseShakeRejects(String value) {
        try {
            String[] tokens = value.split("/");

            if (tokens.length == 2) {
                return Math.max(0, Integer.valueOf(tokens[0]));
            } else {
                return Math.max(0, Integer.valueOf(value));
            }
        } catch (Throwable e) {}

        return Integer.MAX_VALUE;
    }


    /**
     * Expects "count/seconds", for example "4/2". A missing second part or non-numeric text falls
     * back to 10 and 5.
     */
    private a parseShakesInTimePeriod(String value) {
        String[] tokens;
        try {
            tokens = value.split("/");

            int count = Integer.valueOf(tokens[0]);
            int seconds = Integer.valueOf(tokens[1]);

            return new a(count, seconds);
        } catch (Throwable e) {
        }

        return new a(10, 5);
    }

    private float parseVideoQualityScale(String value) {
        // Any value other than "high", including "medium", gives 0.5. A null value throws here and
        // is not caught.
        return (value.equals("high") ? 1.0f : 0.5f);
    }

    /**
     * Seconds clamped to 0.5..10 and returned in ms: "2.5" gives 2500, "0.1" gives 500, "30" gives
     * 10000. Unparsable input gives 1000.
     */
    private long parseScreenshotInterval(String value) {

        float seconds;
        try {
            seconds = Math.min(MAX_SCREENSHOT_INTERVAL_SECONDS, Math.max(MIN_SCREENSHOT_INTERVAL_SECONDS, Float.valueOf(value)));
        } catch (Throwable e) {
            return MILLIS_PER_SECOND;
        }

        return (long)(seconds * MILLIS_PER_SECOND);
    }

    /**
     * Result is in ms: "15m" gives 900000 and "90s" gives 90000. "unlimited" gives -1, and any
     * other format gives the 15-minute default.
     */
    private long parseSessionLength(String value) {
        long sessionLength;

        if (value.endsWith("m")) {

            String minutes = value.substring(0, value.length() - 1);
            Log.v(com.lanviza.a.a, "Maximum session length is " + com.lanviza.h.a.b(minutes) + " minutes");
            try {
                sessionLength = Long.valueOf(minutes) * 60L;
            } catch (NumberFormatException e) {
                return DEFAULT_SESSION_LENGTH_MS;
            }

        } else if (value.endsWith("s")) {

            String seconds = value.substring(0, value.length() - 1);
            Log.v(com.lanviza.a.a, "Maximum session length is " + com.lanviza.h.a.b(seconds) + " sec");
            try {
                sessionLength = Long.valueOf(seconds);
            } catch (NumberFormatException e) {
                return DEFAULT_SESSION_LENGTH_MS;
            }

        } else if (value.equals("unlimited")) {

            return -1;

        } else {
            Log.v(com.lanviza.a.a, "Unparsable " + com.lanviza.h.a.b("session-length") + " value '" + com.lanviza.h.a.b(value) + "'");
            return DEFAULT_SESSION_LENGTH_MS;
        }

        return sessionLength * MILLIS_PER_SECOND;
    }

    private float parseSurfaceCoverageThreshold(String value) {
        try {
            return Math.min(1.0f, Math.max(0.0f, Float.valueOf(value)));
        } catch (Throwable e) {
        }

        return DEFAULT_SURFACE_COVERAGE_THRESHOLD;
    }

    /**
     * The fraction is clamped to 0..1 and truncated to a percentage: "0.75" gives 75 and "0.999"
     * gives 99. Unparsable input gives 72.
     */
    private int parseJpegQuality(String value) {
        try {
            float quality = Math.min(1.0f, Math.max(0.0f, Float.valueOf(value)));
            return (int)(quality * 100.0f);
        } catch (Throwable e) {
        }

        return JPEG_QUALITY_HIGH;
    }

    /**
     * Unknown names fall back to the high setting.
     */
    private int parseVideoQuality(String value) {
        if (value.equals("high")) {
            return JPEG_QUALITY_HIGH;
        } else if (value.equals("medium")) {
            return JPEG_QUALITY_MEDIUM;
        } else if (value.equals("low")) {
            return JPEG_QUALITY_LOW;
        }

        return JPEG_QUALITY_HIGH;
    }

    private float parseVideoRescale(String value) {
        try {
            return Math.min(1.0f, Math.max(0.0f, Float.valueOf(value)));
        } catch (Throwable e) {
        }

        return 1.0f;
    }

    /**
     * Parse options from strings and update config accordingly
     */
    public Options parseOptions(String[] rawOptions) {
        b builderObj = new b();

        // Options are applied in array order, so a later option overrides an earlier one for the
        // same setting. Unrecognised options are ignored.
        for (String option : rawOptions) {
            if (option.equals("logcat")) {
                builderObj.q(true);
            } else if (option.equals("cpu")) {
                builderObj.f(true);
            } else if (option.equals("wifi")) {
                builderObj.J(true);
            } else if (option.equals("battery")) {
                builderObj.d(true);
            } else if (option.equals("network")) {
                builderObj.t(true);
            } else if (option.equals("memory")) {
                builderObj.r(true);
            } else if (option.equals("mic")) {
                builderObj.s(true);
            } else if (option.equals("record-audio")) {
                builderObj.w(true);
            } else if (option.equals("phone-signal")) {
                builderObj.v(true);
            } else if (option.equals("hide-user-input")) {
                builderObj.m(true);
            } else if (option.equals("video")) {
                builderObj.H(true);
            } else if (option.equals("video-only-wifi")) {
                builderObj.I(true);
            } else if (option.equals("data-only-wifi")) {
                // Shares the setter with "video-only-wifi" and also sets a second flag.
                builderObj.I(true);
                builderObj.g(true);
            } else if (option.equals("shake")) {
                builderObj.C(true);
            } else if (option.equals("video-front-camera")) {
                builderObj.l(true);
            } else if (option.equals("record-on-background")) {
                builderObj.x(true);
            } else if (option.equals("anonymous")) {
                builderObj.a(true);
            } else if (option.equals("verify-email")) {
                builderObj.E(true);
            } else if (option.equals("anr")) {
                builderObj.b(true);
            } else if (option.equals("user-interactions")) {
                builderObj.G(true);
            } else if (option.startsWith("video-quality=")) {
                String value = option.substring(14);
                // The overloads of b and a are chosen by argument type (int, float or long).
                // Changing a parser's return type sends its value to a different setter.
                builderObj.b(parseVideoQuality(value));
                builderObj.b(parseVideoQualityScale(value));
            } else if (option.startsWith("video-jpeg-quality=")) {
                String value = option.substring(19);
                builderObj.b(parseJpegQuality(value));
            } else if (option.startsWith("video-rescale=")) {
                String value = option.substring(14);
                builderObj.b(parseVideoRescale(value));
            } else if (option.startsWith("screenshot-interval=")) {
                String value = option.substring(20);
                builderObj.a(parseScreenshotInterval(value));
            } else if (option.startsWith("session-length=")) {
                String value = option.substring(15);
                builderObj.b(parseSessionLength(value));
            } else if (option.equals("x-invalidate-nativescript")) {
                builderObj.p(true);
            } else if (option.equals("x-invalidate-appbar")) {
                builderObj.o(true);
            } else if (option.startsWith("max-shakes-allowed=")) {
                String value = option.substring(19);
                try {
                    builderObj.e(Integer.valueOf(value).intValue());
                } catch (NumberFormatException e) {
                    // Unparsable: the setting stays as it was
                }
            } else if (option.startsWith("viewtree")) {
                builderObj.z(true);
            } else if (option.startsWith("text-on-screen")) {
                builderObj.y(true);
            } else if (option.startsWith("disable-feedback-footer")) {
                builderObj.k(true);
            } else if (option.startsWith("blinking-dot")) {
                builderObj.e(true);
            } else if (option.startsWith("x-enable-pixelcopy")) {
                builderObj.i(true);
            } else if (option.startsWith("event-buffer-size=")) {
                String value = option.substring(18);
                builderObj.a(parseEventBufferSize(value));
            } else if (option.equals("network-event-payload")) {
                builderObj.u(true);
            } else if (option.equals("x-enable-thread-diagnostics")) {
                builderObj.j(true);
            } else if (option.equals("x-disable-touch-listener")) {
                builderObj.F(false); // disable
            } else if (option.equals("x-disable-scroll-events")) {
                builderObj.B(false); // disable
            } else if (option.equals("x-request-layout-on-constraintlayout") || option.equals("request-layout-on-constraint-layout")) {
                builderObj.A(true); // enable
            } else if (option.equals("x-assume-opaque-views")) {
                builderObj.c(true);
            } else if (option.startsWith("log-lines-limit=")) {
                String value = option.substring(16);
                builderObj.c(parseLogLinesLimit(value));
            } else if (option.startsWith("x-surfaceview-screen-coverage-threshold=")) {
                String value = option.substring(40);
                builderObj.a(parseSurfaceCoverageThreshold(value));
            } else if (option.startsWith("max-shakes-in-time-period=")) {
                String value = option.substring(26);
                builderObj.a(parseShakesInTimePeriod(value));
            } else if (option.startsWith("max-shake-consecutive-rejects=")) {
                String value = option.substring(30);
                builderObj.d(parseShakeRejects(value));
            } else if (option.equals("clear-shake-prefs")) {
                builderObj.D(true);
            } else if (option.equals("x-double-force-layout-on-recyclerview")) {
                builderObj.h(true);
            }

        }

        // Runs after the local options so that remote values take precedence over them.
        applyRemoteConfig(builderObj);
        return builderObj;
    }

    private void applyRemoteConfig(b builder) {
        // CPU
        if (this.remoteConfig.g("cpu")) builder.f(true);
        // The disabling check comes second, so when both checks match, the feature ends up off.
        if (this.remoteConfig.f("cpu")) builder.f(false);
        // LOGCAT
        if (this.remoteConfig.g("logcat")) builder.q(true);
        if (this.remoteConfig.f("logcat")) builder.q(false);
        // WIFI
        if (this.remoteConfig.g("wifi")) builder.J(true);
        if (this.remoteConfig.f("wifi")) builder.J(false);
        // BATTERY
        if (this.remoteConfig.g("battery")) builder.d(true);
        if (this.remoteConfig.f("battery")) builder.d(false);
        // NETWORK
        if (this.remoteConfig.g("network")) builder.t(true);
        if (this.remoteConfig.f("network")) builder.t(false);
        // MEMORY
        if (this.remoteConfig.g("memory")) builder.r(true);
        if (this.remoteConfig.f("memory")) builder.r(false);
        //PHONE SIGNAL
        if (this.remoteConfig.g("phone-signal")) builder.v(true);
        if (this.remoteConfig.f("phone-signal")) builder.v(false);
        // MIC
        if (this.remoteConfig.g("mic")) builder.s(true);
        if (this.remoteConfig.f("mic")) builder.s(false);
        // DISABLE VIDEO RECORDING
        Boolean disableVideoRecoding = this.remoteConfig.a("disable-video-recording", (Boolean) null);
        // A null result means the key is absent and leaves the local setting untouched. A true
        // value turns video off.
        if (disableVideoRecoding != null) {
            builder.H(!disableVideoRecoding.booleanValue());
        }
        // VIDEO ONLY WIFI
        Boolean videoOnlyWifi = this.remoteConfig.a("video-only-wifi", (Boolean) null);
        if (videoOnlyWifi != null) {
            builder.I(videoOnlyWifi);
        }
        // VIDEO QUALITY
        String videoQuality = this.remoteConfig.e("video-quality");
        if (videoQuality != null) {
            String value = videoQuality.substring(14);
            builder.b(parseVideoQuality(value));
            builder.b(parseVideoQualityScale(value));
        }
        // SCREENSHOT INTERVAL
        String screenshotInterval = this.remoteConfig.e("screenshot-interval");
        if (screenshotInterval != null) {
            builder.a(parseScreenshotInterval(screenshotInterval.substring(20)));
        }
        // SESSION LENGTH is the smaller of the remote and the local value
        String sessionLength = this.remoteConfig.e("session-length");
        if (sessionLength != null) {
            // A -1 ("unlimited") on either side is the smaller value and so wins.
            builder.b(Math.min(parseSessionLength(sessionLength.substring(15)), builder.t()));
        }
        // IGNORE AUTO UPDATE
        Boolean ignoreAutoUpdate = this.remoteConfig.a("ignore-auto-update", Boolean.valueOf(false));
        // Only a true value is applied, so a remote false never clears a locally set flag.
        if (ignoreAutoUpdate != null && ignoreAutoUpdate.booleanValue()) {
            builder.n(ignoreAutoUpdate.booleanValue());
        }
    }
}
