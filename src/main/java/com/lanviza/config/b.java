package com.lanviza.config;

/**
 * The Options that ConfigParser fills: each setter stores one value.
 */
public class b extends Options {
    public void q(boolean value) {
        logcat = value;
    }

    public void f(boolean value) {
        cpu = value;
    }

    public void J(boolean value) {
        wifi = value;
    }

    public void d(boolean value) {
        battery = value;
    }

    public void t(boolean value) {
        network = value;
    }

    public void r(boolean value) {
        memory = value;
    }

    public void s(boolean value) {
        mic = value;
    }

    public void w(boolean value) {
        recordAudio = value;
    }

    public void v(boolean value) {
        phoneSignal = value;
    }

    public void m(boolean value) {
        hideUserInput = value;
    }

    public void H(boolean value) {
        video = value;
    }

    public void I(boolean value) {
        videoOnlyWifi = value;
    }

    public void g(boolean value) {
        dataOnlyWifi = value;
    }

    public void C(boolean value) {
        shake = value;
    }

    public void l(boolean value) {
        videoFrontCamera = value;
    }

    public void x(boolean value) {
        recordOnBackground = value;
    }

    public void a(boolean value) {
        anonymous = value;
    }

    public void E(boolean value) {
        verifyEmail = value;
    }

    public void b(boolean value) {
        anr = value;
    }

    public void G(boolean value) {
        userInteractions = value;
    }

    public void b(int value) {
        videoQuality = value;
    }

    public void b(float value) {
        videoScale = value;
    }

    public void a(long value) {
        screenshotInterval = value;
    }

    public void b(long value) {
        sessionLength = value;
    }

    public void p(boolean value) {
        invalidateNativeScript = value;
    }

    public void o(boolean value) {
        invalidateAppBar = value;
    }

    public void e(int value) {
        maxShakesAllowed = value;
    }

    public void z(boolean value) {
        viewTree = value;
    }

    public void y(boolean value) {
        textOnScreen = value;
    }

    public void k(boolean value) {
        disableFeedbackFooter = value;
    }

    public void e(boolean value) {
        blinkingDot = value;
    }

    public void i(boolean value) {
        pixelCopy = value;
    }

    public void a(int value) {
        eventBufferSize = value;
    }

    public void u(boolean value) {
        networkEventPayload = value;
    }

    public void j(boolean value) {
        threadDiagnostics = value;
    }

    public void F(boolean value) {
        touchListener = value;
    }

    public void B(boolean value) {
        scrollEvents = value;
    }

    public void A(boolean value) {
        requestLayoutOnConstraintLayout = value;
    }

    public void c(boolean value) {
        assumeOpaqueViews = value;
    }

    public void c(int value) {
        logLinesLimit = value;
    }

    public void a(float value) {
        surfaceCoverageThreshold = value;
    }

    public void a(a value) {
        shakesInTimePeriod = value;
    }

    public void d(int value) {
        shakeConsecutiveRejects = value;
    }

    public void D(boolean value) {
        clearShakePrefs = value;
    }

    public void h(boolean value) {
        doubleForceLayoutOnRecyclerView = value;
    }

    public void n(boolean value) {
        ignoreAutoUpdate = value;
    }

    /** The session length set so far, in ms. */
    public long t() {
        return sessionLength;
    }
}
