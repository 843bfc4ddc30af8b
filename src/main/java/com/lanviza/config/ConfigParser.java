/*
 * Turns option strings into an OptionsBuilder, then lets the values read from remoteConfig
 * overwrite part of that result. parseOptions matches each string either exactly, as a flag, or by
 * a key= prefix. The text after the prefix goes to a private parser that clamps it to a range and
 * falls back to a default on bad input. Once every string is handled, applyRemoteConfig runs on
 * the same builder, so its settings win over local ones for the keys it reads. The parsers hold no
 * state, and each parseOptions call creates a new builder.
 */
package com.lanviza.config;

import android.util.Log;

import com.lanviza.Lanviza;
import com.lanviza.log.LogFormat;

/**
 * Parses option strings into Options and applies remote overrides.
 */
public class ConfigParser {

    private static final long MILLIS_PER_SECOND = 1000;
    /**
     * 1000 * 60 * 15 = 900000 ms, fifteen minutes; used when a session-length value can't be
     * parsed.
     */
    private static final long DEFAULT_SESSION_LENGTH_MS = 1000 * 60 * 15;

    private static final float DEFAULT_SURFACE_COVERAGE_THRESHOLD = 0.8f;

    /**
     * Levels for the named video-quality values; the high level is also the fallback for unknown
     * names and for unparsable JPEG quality input.
     */
    private static final int JPEG_QUALITY_HIGH = 72;
    private static final int JPEG_QUALITY_MEDIUM = 48;
    private static final int JPEG_QUALITY_LOW = 32;

    /**
     * The screenshot interval is clamped to these bounds, in seconds, before it is turned into
     * milliseconds.
     */
    private static final float MIN_SCREENSHOT_INTERVAL_SECONDS = 0.5f;
    private static final float MAX_SCREENSHOT_INTERVAL_SECONDS = 10.0f;

    /**
     * The event buffer size is clamped to these bounds, and unparsable input falls back to the
     * lower one.
     */
    private static final int MIN_EVENT_BUFFER_SIZE = 64;
    private static final int MAX_EVENT_BUFFER_SIZE = 2048;

    /**
     * Read only in applyRemoteConfig.
     */
    private final com.lanviza.b remoteConfig;

    public ConfigParser(com.lanviza.b designerConfig) {
        this.remoteConfig = designerConfig;
    }

    /**
     * Clamps to 64..2048: "10" gives 64 and "5000" gives 2048. "abc", or a number too big for an
     * int, throws and gives 64.
     */
    private int parseEventBufferSize(String value) {
        try {
            return Math.min(MAX_EVENT_BUFFER_SIZE, Math.max(MIN_EVENT_BUFFER_SIZE, Integer.valueOf(value)));
        } catch (Throwable e) {}

        return MIN_EVENT_BUFFER_SIZE;
    }

    /**
     * Negative numbers become 0; unparsable text, including values beyond int range, gives
     * Integer.MAX_VALUE.
     */
    private int parseLogLinesLimit(String value) {
        try {
            return Math.min(Integer.MAX_VALUE, Math.max(0, Integer.valueOf(value)));
        } catch (Throwable e) {}

        return Integer.MAX_VALUE;
    }

    /**
     * Accepts "n" or "n/m" and keeps only n, floored at 0: "3/10" gives 3 and "-2" gives 0. Text
     * with more than one slash is parsed whole and fails, and like any other bad input it gives
     * Integer.MAX_VALUE.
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
     * Expects "count/seconds"; for example, "4/30" passes 4 and 30 to a's constructor. A missing
     * second part or a non-number throws inside the try, and 10 and 5 are used instead. Tokens
     * after the second are ignored.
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

    /**
     * Only the exact text "high" keeps full scale 1.0; every other value, including "medium" and
     * "low", gives 0.5.
     */
    private float parseVideoQualityScale(String value) {
        return (value.equals("high") ? 1.0f : 0.5f);
    }

    /**
     * Clamps to 0.5..10 seconds, then converts: "0.2" gives 500 ms, "3" gives 3000 ms, and
     * unparsable text gives 1000 ms.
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
     * Takes a number with an "m" or "s" suffix, or the word "unlimited", and returns milliseconds:
     * "5m" is 300 s, hence 300000 ms, and "90s" is 90000 ms. A bad number under either suffix, or
     * any other form such as a bare "90", yields the 900000 ms default.
     */
    private long parseSessionLength(String value) {
        long sessionLength;

        if (value.endsWith("m")) {

            String minutes = value.substring(0, value.length() - 1);
            Log.v(Lanviza.LOG_TAG, "Maximum session length is " + LogFormat.value(minutes) + " minutes");
            try {
                sessionLength = Long.valueOf(minutes) * 60L;
            } catch (NumberFormatException e) {
                return DEFAULT_SESSION_LENGTH_MS;
            }

        } else if (value.endsWith("s")) {

            String seconds = value.substring(0, value.length() - 1);
            Log.v(Lanviza.LOG_TAG, "Maximum session length is " + LogFormat.value(seconds) + " sec");
            try {
                sessionLength = Long.valueOf(seconds);
            } catch (NumberFormatException e) {
                return DEFAULT_SESSION_LENGTH_MS;
            }

        } else if (value.equals("unlimited")) {

            // -1 stands for no limit and returns early, skipping the conversion to milliseconds.
            return -1;

        } else {
            Log.v(Lanviza.LOG_TAG, "Unparsable " + LogFormat.value("session-length") + " value '" + LogFormat.value(value) + "'");
            return DEFAULT_SESSION_LENGTH_MS;
        }

        return sessionLength * MILLIS_PER_SECOND;
    }

    /**
     * Clamps to 0..1; unparsable input gives 0.8.
     */
    private float parseSurfaceCoverageThreshold(String value) {
        try {
            return Math.min(1.0f, Math.max(0.0f, Float.valueOf(value)));
        } catch (Throwable e) {
        }

        return DEFAULT_SURFACE_COVERAGE_THRESHOLD;
    }

    /**
     * Reads a 0..1 fraction and converts it to a percentage, truncating: "0.333" gives 33, "1.5"
     * is clamped and gives 100, and bad input gives 72.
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
     * Maps the names high, medium and low to 72, 48 and 32; any other name is treated as high.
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

    /**
     * Clamps to 0..1; unparsable input keeps full scale 1.0.
     */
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
        // Created anew on each call, so no settings carry over between calls.
        OptionsBuilder builderObj = new OptionsBuilder();

        // Strings are applied in order, so a later option overrides an earlier one that uses the
        // same setter; strings that match no branch are ignored.
        for (String option : rawOptions) {
            if (option.equals("logcat")) {
                builderObj.setLogcat(true);
            } else if (option.equals("cpu")) {
                builderObj.setCpu(true);
            } else if (option.equals("wifi")) {
                builderObj.setWifi(true);
            } else if (option.equals("battery")) {
                builderObj.setBattery(true);
            } else if (option.equals("network")) {
                builderObj.setNetwork(true);
            } else if (option.equals("memory")) {
                builderObj.setMemory(true);
            } else if (option.equals("mic")) {
                builderObj.setMic(true);
            } else if (option.equals("record-audio")) {
                builderObj.setRecordAudio(true);
            } else if (option.equals("phone-signal")) {
                builderObj.setPhoneSignal(true);
            } else if (option.equals("hide-user-input")) {
                builderObj.setHideUserInput(true);
            } else if (option.equals("video")) {
                builderObj.setVideo(true);
            } else if (option.equals("video-only-wifi")) {
                builderObj.setVideoOnlyWifi(true);
            } else if (option.equals("data-only-wifi")) {
                // data-only-wifi turns on video-only-wifi as well.
                builderObj.setVideoOnlyWifi(true);
                builderObj.setDataOnlyWifi(true);
            } else if (option.equals("shake")) {
                builderObj.setShake(true);
            } else if (option.equals("video-front-camera")) {
                builderObj.setVideoFrontCamera(true);
            } else if (option.equals("record-on-background")) {
                builderObj.setRecordOnBackground(true);
            } else if (option.equals("anonymous")) {
                builderObj.setAnonymous(true);
            } else if (option.equals("verify-email")) {
                builderObj.setVerifyEmail(true);
            } else if (option.equals("anr")) {
                builderObj.setAnr(true);
            } else if (option.equals("user-interactions")) {
                builderObj.setUserInteractions(true);
            } else if (option.startsWith("video-quality=")) {
                // Each substring offset equals the length of its prefix, here 14 for
                // "video-quality=", leaving just the text after the '='.
                String value = option.substring(14);
                // One value sets both quality and scale: "low" gives quality 32 and scale 0.5, and
                // "high" gives 72 and 1.0.
                builderObj.setVideoQuality(parseVideoQuality(value));
                builderObj.setVideoScale(parseVideoQualityScale(value));
            } else if (option.startsWith("video-jpeg-quality=")) {
                String value = option.substring(19);
                // Sets quality alone and leaves scale as it is: "video-quality=low" followed by
                // "video-jpeg-quality=0.9" ends with quality 90 and scale 0.5.
                builderObj.setVideoQuality(parseJpegQuality(value));
            } else if (option.startsWith("video-rescale=")) {
                String value = option.substring(14);
                builderObj.setVideoScale(parseVideoRescale(value));
            } else if (option.startsWith("screenshot-interval=")) {
                String value = option.substring(20);
                builderObj.setScreenshotInterval(parseScreenshotInterval(value));
            } else if (option.startsWith("session-length=")) {
                String value = option.substring(15);
                builderObj.setSessionLength(parseSessionLength(value));
            } else if (option.equals("x-invalidate-nativescript")) {
                builderObj.setInvalidateNativeScript(true);
            } else if (option.equals("x-invalidate-appbar")) {
                builderObj.setInvalidateAppBar(true);
            } else if (option.startsWith("max-shakes-allowed=")) {
                String value = option.substring(19);
                try {
                    builderObj.setMaxShakesAllowed(Integer.valueOf(value).intValue());
                } catch (NumberFormatException e) {
                    // Unparsable: the setting stays as it was
                }
            } else if (option.startsWith("viewtree")) {
                // This flag and the next four match by prefix, so any longer string that begins
                // with the same word also sets them.
                builderObj.setViewTree(true);
            } else if (option.startsWith("text-on-screen")) {
                builderObj.setTextOnScreen(true);
            } else if (option.startsWith("disable-feedback-footer")) {
                builderObj.setDisableFeedbackFooter(true);
            } else if (option.startsWith("blinking-dot")) {
                builderObj.setBlinkingDot(true);
            } else if (option.startsWith("x-enable-pixelcopy")) {
                builderObj.setPixelCopy(true);
            } else if (option.startsWith("event-buffer-size=")) {
                String value = option.substring(18);
                builderObj.setEventBufferSize(parseEventBufferSize(value));
            } else if (option.equals("network-event-payload")) {
                builderObj.setNetworkEventPayload(true);
            } else if (option.equals("x-enable-thread-diagnostics")) {
                builderObj.setThreadDiagnostics(true);
            } else if (option.equals("x-disable-touch-listener")) {
                // Unlike the flags above, this option and the next one turn a setting off.
                builderObj.setTouchListener(false); // disable
            } else if (option.equals("x-disable-scroll-events")) {
                builderObj.setScrollEvents(false); // disable
            } else if (option.equals("x-request-layout-on-constraintlayout") || option.equals("request-layout-on-constraint-layout")) {
                // Both spellings enable the same setting.
                builderObj.setRequestLayoutOnConstraintLayout(true); // enable
            } else if (option.equals("x-assume-opaque-views")) {
                builderObj.setAssumeOpaqueViews(true);
            } else if (option.startsWith("log-lines-limit=")) {
                String value = option.substring(16);
                builderObj.setLogLinesLimit(parseLogLinesLimit(value));
            } else if (option.startsWith("x-surfaceview-screen-coverage-threshold=")) {
                String value = option.substring(40);
                builderObj.setSurfaceCoverageThreshold(parseSurfaceCoverageThreshold(value));
            } else if (option.startsWith("max-shakes-in-time-period=")) {
                String value = option.substring(26);
                builderObj.setShakesInTimePeriod(parseShakesInTimePeriod(value));
            } else if (option.startsWith("max-shake-consecutive-rejects=")) {
                String value = option.substring(30);
                builderObj.setShakeConsecutiveRejects(parseShakeRejects(value));
            } else if (option.equals("clear-shake-prefs")) {
                builderObj.setClearShakePrefs(true);
            } else if (option.equals("x-double-force-layout-on-recyclerview")) {
                builderObj.setDoubleForceLayoutOnRecyclerView(true);
            }

        }

        // Runs after every local option, so settings read from remoteConfig override them.
        applyRemoteConfig(builderObj);
        // Returned as Options, a type the builder is assignable to.
        return builderObj;
    }

    private void applyRemoteConfig(OptionsBuilder builder) {
        // CPU
        if (this.remoteConfig.g("cpu")) builder.setCpu(true);
        // Checked after the g call above, so when both return true the flag ends false; when
        // neither does, the local setting stays. Every pair below uses this order.
        if (this.remoteConfig.f("cpu")) builder.setCpu(false);
        // LOGCAT
        if (this.remoteConfig.g("logcat")) builder.setLogcat(true);
        if (this.remoteConfig.f("logcat")) builder.setLogcat(false);
        // WIFI
        if (this.remoteConfig.g("wifi")) builder.setWifi(true);
        if (this.remoteConfig.f("wifi")) builder.setWifi(false);
        // BATTERY
        if (this.remoteConfig.g("battery")) builder.setBattery(true);
        if (this.remoteConfig.f("battery")) builder.setBattery(false);
        // NETWORK
        if (this.remoteConfig.g("network")) builder.setNetwork(true);
        if (this.remoteConfig.f("network")) builder.setNetwork(false);
        // MEMORY
        if (this.remoteConfig.g("memory")) builder.setMemory(true);
        if (this.remoteConfig.f("memory")) builder.setMemory(false);
        //PHONE SIGNAL
        if (this.remoteConfig.g("phone-signal")) builder.setPhoneSignal(true);
        if (this.remoteConfig.f("phone-signal")) builder.setPhoneSignal(false);
        // MIC
        if (this.remoteConfig.g("mic")) builder.setMic(true);
        if (this.remoteConfig.f("mic")) builder.setMic(false);
        // DISABLE VIDEO RECORDING
        Boolean disableVideoRecoding = this.remoteConfig.a("disable-video-recording", null);
        // A null result leaves the local video setting; otherwise video is set to the negation, so
        // true turns video off.
        if (disableVideoRecoding != null) {
            builder.setVideo(!disableVideoRecoding.booleanValue());
        }
        // VIDEO ONLY WIFI
        Boolean videoOnlyWifi = this.remoteConfig.a("video-only-wifi", null);
        if (videoOnlyWifi != null) {
            builder.setVideoOnlyWifi(videoOnlyWifi);
        }
        // VIDEO QUALITY
        String videoQuality = this.remoteConfig.e("video-quality");
        if (videoQuality != null) {
            // Drops the first 14 characters, the length of "video-quality=", so the string from e
            // must carry the same key= prefix a local option would.
            String value = videoQuality.substring(14);
            builder.setVideoQuality(parseVideoQuality(value));
            builder.setVideoScale(parseVideoQualityScale(value));
        }
        // SCREENSHOT INTERVAL
        String screenshotInterval = this.remoteConfig.e("screenshot-interval");
        if (screenshotInterval != null) {
            // Same pattern, with the 20-character "screenshot-interval=" prefix.
            builder.setScreenshotInterval(parseScreenshotInterval(screenshotInterval.substring(20)));
        }
        // SESSION LENGTH is the smaller of the remote and the local value
        String sessionLength = this.remoteConfig.e("session-length");
        if (sessionLength != null) {
            // Because "unlimited" parses as -1, Math.min returns -1 whenever either side is
            // unlimited. Otherwise, a remote "session-length=5m" against a local 900000 ms gives
            // 300000 ms.
            builder.setSessionLength(Math.min(parseSessionLength(sessionLength.substring(15)), builder.getSessionLength()));
        }
        // IGNORE AUTO UPDATE
        Boolean ignoreAutoUpdate = this.remoteConfig.a("ignore-auto-update", Boolean.valueOf(false));
        // Only a non-null true result is applied, so this step can switch the setting on but never
        // off.
        if (ignoreAutoUpdate != null && ignoreAutoUpdate.booleanValue()) {
            builder.setIgnoreAutoUpdate(ignoreAutoUpdate.booleanValue());
        }
    }
}
