/*
 * Mutable Options whose setters write straight into the fields it inherits, so a caller can fill
 * an instance one value at a time and then hand it on typed as Options. No setter checks its
 * argument or touches any other field. Setters may therefore run in any order and any number of
 * times, and the last value written to a field is the one kept. Flags are booleans, counts and
 * sizes are int, scale and threshold are float, the interval and session length are long, and the
 * shake window is an a instance.
 */
package com.lanviza.config;

/**
 * The Options that ConfigParser fills: each setter stores one value.
 */
public class OptionsBuilder extends Options {
    public void setLogcat(boolean value) {
        logcat = value;
    }

    public void setCpu(boolean value) {
        cpu = value;
    }

    public void setWifi(boolean value) {
        wifi = value;
    }

    public void setBattery(boolean value) {
        battery = value;
    }

    public void setNetwork(boolean value) {
        network = value;
    }

    public void setMemory(boolean value) {
        memory = value;
    }

    public void setMic(boolean value) {
        mic = value;
    }

    public void setRecordAudio(boolean value) {
        recordAudio = value;
    }

    public void setPhoneSignal(boolean value) {
        phoneSignal = value;
    }

    public void setHideUserInput(boolean value) {
        hideUserInput = value;
    }

    public void setVideo(boolean value) {
        video = value;
    }

    public void setVideoOnlyWifi(boolean value) {
        videoOnlyWifi = value;
    }

    public void setDataOnlyWifi(boolean value) {
        dataOnlyWifi = value;
    }

    public void setShake(boolean value) {
        shake = value;
    }

    public void setVideoFrontCamera(boolean value) {
        videoFrontCamera = value;
    }

    public void setRecordOnBackground(boolean value) {
        recordOnBackground = value;
    }

    public void setAnonymous(boolean value) {
        anonymous = value;
    }

    public void setVerifyEmail(boolean value) {
        verifyEmail = value;
    }

    public void setAnr(boolean value) {
        anr = value;
    }

    public void setUserInteractions(boolean value) {
        userInteractions = value;
    }

    /**
     * Stored as given with no range check, so a negative or out-of-scale quality reaches Options
     * unchanged.
     */
    public void setVideoQuality(int value) {
        videoQuality = value;
    }

    /**
     * Any float is kept, including zero, negative values and NaN; nothing here clamps it.
     */
    public void setVideoScale(float value) {
        videoScale = value;
    }

    /**
     * Takes a long like setSessionLength, and nothing here converts it to another unit.
     */
    public void setScreenshotInterval(long value) {
        screenshotInterval = value;
    }

    public void setSessionLength(long value) {
        sessionLength = value;
    }

    public void setInvalidateNativeScript(boolean value) {
        invalidateNativeScript = value;
    }

    public void setInvalidateAppBar(boolean value) {
        invalidateAppBar = value;
    }

    public void setMaxShakesAllowed(int value) {
        maxShakesAllowed = value;
    }

    public void setViewTree(boolean value) {
        viewTree = value;
    }

    public void setTextOnScreen(boolean value) {
        textOnScreen = value;
    }

    public void setDisableFeedbackFooter(boolean value) {
        disableFeedbackFooter = value;
    }

    public void setBlinkingDot(boolean value) {
        blinkingDot = value;
    }

    public void setPixelCopy(boolean value) {
        pixelCopy = value;
    }

    /**
     * Zero or negative sizes are stored as is, with no lower bound applied here.
     */
    public void setEventBufferSize(int value) {
        eventBufferSize = value;
    }

    public void setNetworkEventPayload(boolean value) {
        networkEventPayload = value;
    }

    public void setThreadDiagnostics(boolean value) {
        threadDiagnostics = value;
    }

    public void setTouchListener(boolean value) {
        touchListener = value;
    }

    public void setScrollEvents(boolean value) {
        scrollEvents = value;
    }

    public void setRequestLayoutOnConstraintLayout(boolean value) {
        requestLayoutOnConstraintLayout = value;
    }

    public void setAssumeOpaqueViews(boolean value) {
        assumeOpaqueViews = value;
    }

    /**
     * Like the buffer size, this limit is stored without a bound, so 0 stays 0.
     */
    public void setLogLinesLimit(int value) {
        logLinesLimit = value;
    }

    public void setSurfaceCoverageThreshold(float value) {
        surfaceCoverageThreshold = value;
    }

    /**
     * Keeps the reference it is given, null included. Because count and seconds in a are final,
     * sharing that object cannot change the window afterwards.
     */
    public void setShakesInTimePeriod(a value) {
        shakesInTimePeriod = value;
    }

    public void setShakeConsecutiveRejects(int value) {
        shakeConsecutiveRejects = value;
    }

    public void setClearShakePrefs(boolean value) {
        clearShakePrefs = value;
    }

    public void setDoubleForceLayoutOnRecyclerView(boolean value) {
        doubleForceLayoutOnRecyclerView = value;
    }

    public void setIgnoreAutoUpdate(boolean value) {
        ignoreAutoUpdate = value;
    }
}
