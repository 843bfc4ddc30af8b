/*
 * Carries the library's settings as package-private fields with no setters, so only classes in
 * com.lanviza.config can set values. Everywhere else, an Options can only be read, through public
 * getters that return each field as it is. The numeric fields start at zero and the reference
 * field starts at null. The class checks no ranges and no combinations between settings.
 */
package com.lanviza.config;

/**
 * The settings that ConfigParser.parseOptions gives back. Unset, every flag is off but the touch
 * listener and scroll events, and a session lasts 15 minutes.
 */
public class Options {
    boolean logcat;
    boolean cpu;
    boolean wifi;
    boolean battery;
    boolean network;
    boolean memory;
    boolean mic;
    boolean recordAudio;
    boolean phoneSignal;
    boolean hideUserInput;
    boolean video;
    boolean videoOnlyWifi;
    boolean dataOnlyWifi;
    boolean shake;
    boolean videoFrontCamera;
    boolean recordOnBackground;
    boolean anonymous;
    boolean verifyEmail;
    boolean anr;
    boolean userInteractions;
    /**
     * Starts at 0; nothing here limits what a setter in the package may store.
     */
    int videoQuality;
    /**
     * 0.0f unless set; the class applies no range to it.
     */
    float videoScale;
    /**
     * 0 unless set, and handed back unchanged by getScreenshotInterval.
     */
    long screenshotInterval;
    /**
     * 1000 * 60 * 15 is 900,000, computed in int and widened to long; as milliseconds, that is the
     * 15 minutes. The product sits well inside the int range.
     */
    long sessionLength = 1000 * 60 * 15;
    boolean invalidateNativeScript;
    boolean invalidateAppBar;
    /**
     * Starts at 0; any limit it represents is applied by whoever reads it.
     */
    int maxShakesAllowed;
    boolean viewTree;
    boolean textOnScreen;
    boolean disableFeedbackFooter;
    boolean blinkingDot;
    boolean pixelCopy;
    /**
     * 0 unless set; the class does not reject negative values.
     */
    int eventBufferSize;
    boolean networkEventPayload;
    boolean threadDiagnostics;
    /**
     * Starts true, so a parse that never touches it leaves it on. Turning it off takes an explicit
     * false.
     */
    boolean touchListener = true;
    /**
     * Starts true, like touchListener, so it stays on unless explicitly set to false.
     */
    boolean scrollEvents = true;
    boolean requestLayoutOnConstraintLayout;
    boolean assumeOpaqueViews;
    /**
     * 0 unless set, and returned as is by getLogLinesLimit.
     */
    int logLinesLimit;
    /**
     * 0.0f unless set; no bounds are enforced here.
     */
    float surfaceCoverageThreshold;
    /**
     * Null until set, so a caller of getShakesInTimePeriod must handle null.
     */
    a shakesInTimePeriod;
    int shakeConsecutiveRejects;
    boolean clearShakePrefs;
    boolean doubleForceLayoutOnRecyclerView;
    boolean ignoreAutoUpdate;

    public boolean isLogcat() {
        return logcat;
    }

    public boolean isCpu() {
        return cpu;
    }

    public boolean isWifi() {
        return wifi;
    }

    public boolean isBattery() {
        return battery;
    }

    public boolean isNetwork() {
        return network;
    }

    public boolean isMemory() {
        return memory;
    }

    public boolean isMic() {
        return mic;
    }

    public boolean isRecordAudio() {
        return recordAudio;
    }

    public boolean isPhoneSignal() {
        return phoneSignal;
    }

    public boolean isHideUserInput() {
        return hideUserInput;
    }

    public boolean isVideo() {
        return video;
    }

    public boolean isVideoOnlyWifi() {
        return videoOnlyWifi;
    }

    public boolean isDataOnlyWifi() {
        return dataOnlyWifi;
    }

    public boolean isShake() {
        return shake;
    }

    public boolean isVideoFrontCamera() {
        return videoFrontCamera;
    }

    public boolean isRecordOnBackground() {
        return recordOnBackground;
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public boolean isVerifyEmail() {
        return verifyEmail;
    }

    public boolean isAnr() {
        return anr;
    }

    public boolean isUserInteractions() {
        return userInteractions;
    }

    public int getVideoQuality() {
        return videoQuality;
    }

    public float getVideoScale() {
        return videoScale;
    }

    public long getScreenshotInterval() {
        return screenshotInterval;
    }

    public long getSessionLength() {
        // Returns 900,000 when nothing in the package replaced the default.
        return sessionLength;
    }

    public boolean isInvalidateNativeScript() {
        return invalidateNativeScript;
    }

    public boolean isInvalidateAppBar() {
        return invalidateAppBar;
    }

    public int getMaxShakesAllowed() {
        return maxShakesAllowed;
    }

    public boolean isViewTree() {
        return viewTree;
    }

    public boolean isTextOnScreen() {
        return textOnScreen;
    }

    public boolean isDisableFeedbackFooter() {
        return disableFeedbackFooter;
    }

    public boolean isBlinkingDot() {
        return blinkingDot;
    }

    public boolean isPixelCopy() {
        return pixelCopy;
    }

    public int getEventBufferSize() {
        return eventBufferSize;
    }

    public boolean isNetworkEventPayload() {
        return networkEventPayload;
    }

    public boolean isThreadDiagnostics() {
        return threadDiagnostics;
    }

    public boolean isTouchListener() {
        return touchListener;
    }

    public boolean isScrollEvents() {
        return scrollEvents;
    }

    public boolean isRequestLayoutOnConstraintLayout() {
        return requestLayoutOnConstraintLayout;
    }

    public boolean isAssumeOpaqueViews() {
        return assumeOpaqueViews;
    }

    public int getLogLinesLimit() {
        return logLinesLimit;
    }

    public float getSurfaceCoverageThreshold() {
        return surfaceCoverageThreshold;
    }

    public a getShakesInTimePeriod() {
        // Returns the stored reference itself, or null if it was never set.
        return shakesInTimePeriod;
    }

    public int getShakeConsecutiveRejects() {
        return shakeConsecutiveRejects;
    }

    public boolean isClearShakePrefs() {
        return clearShakePrefs;
    }

    public boolean isDoubleForceLayoutOnRecyclerView() {
        return doubleForceLayoutOnRecyclerView;
    }

    public boolean isIgnoreAutoUpdate() {
        return ignoreAutoUpdate;
    }
}
