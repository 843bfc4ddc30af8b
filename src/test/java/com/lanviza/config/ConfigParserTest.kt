/*
 * Checks ConfigParser.parseOptions on arrays of option strings, written as bare names or
 * name=value pairs. Remote answers each lookup from one of its four collections, so a test sets
 * only what it needs. The tests cover flags, later options overriding earlier ones, clamping and
 * fallbacks for bad values, durations and shake periods, and remote settings that switch features,
 * force flags and replace option strings.
 */
package com.lanviza.config

import com.lanviza.b
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** ConfigParser.parseOptions, as a library caller uses it. */
@RunWith(RobolectricTestRunner::class)
class ConfigParserTest {
    /** The caller's remote configuration. */
    private class Remote(
        val enabled: Set<String> = emptySet(),
        val disabled: Set<String> = emptySet(),
        val flags: Map<String, Boolean> = emptyMap(),
        val options: Map<String, String> = emptyMap()
    ) : b {
        override fun g(key: String) = key in enabled
        override fun f(key: String) = key in disabled
        override fun a(key: String, fallback: Boolean?) = flags[key] ?: fallback
        override fun e(key: String) = options[key]
    }

    /**
     * With the default Remote() every lookup comes back empty, so the options alone decide the
     * result.
     */
    private fun parse(vararg options: String, remote: Remote = Remote()) = ConfigParser(remote).parseOptions(arrayOf(*options))

    @Test
    fun flagsAreSetByTheirOptions() {
        val options = parse("logcat", "cpu", "data-only-wifi", "anr", "x-disable-touch-listener", "unknown-option")
        assertTrue(options.isLogcat && options.isCpu && options.isAnr)
        // data-only-wifi also sets isVideoOnlyWifi.
        assertTrue(options.isVideoOnlyWifi && options.isDataOnlyWifi)
        // x-disable-touch-listener turns the touch listener off, and unknown-option is ignored
        // without an error.
        assertFalse(options.isTouchListener)
        assertFalse(options.isWifi || options.isVideo)
        assertEquals(7, parse("max-shakes-allowed=7").maxShakesAllowed)
        // A value that cannot be read as a count falls back to 0.
        assertEquals(0, parse("max-shakes-allowed=many").maxShakesAllowed)
    }

    @Test
    fun aLaterOptionWinsOverAnEarlierOne() {
        // video-jpeg-quality is a fraction turned into a percentage, so 0.75 gives 75, while
        // video-quality=low gives 32; whichever option comes last wins.
        assertEquals(75, parse("video-quality=low", "video-jpeg-quality=0.75").videoQuality)
        assertEquals(32, parse("video-jpeg-quality=0.75", "video-quality=low").videoQuality)
        // medium sets the scale to 0.5, replacing the earlier rescale.
        assertEquals(0.5f, parse("video-rescale=0.25", "video-quality=medium").videoScale)
    }

    @Test
    fun valuesAreClamped() {
        // Sizes above 2048 are capped at 2048, and non-numbers fall back to 64.
        assertEquals(2048, parse("event-buffer-size=4096").eventBufferSize)
        assertEquals(64, parse("event-buffer-size=many").eventBufferSize)
        // Seconds are turned into milliseconds with a floor of 500, so 0.1 s, or 100 ms, becomes
        // 500; non-numbers give 1000.
        assertEquals(500L, parse("screenshot-interval=0.1").screenshotInterval)
        assertEquals(1000L, parse("screenshot-interval=often").screenshotInterval)
        // 3 is above the range of a fraction and is capped at 100; a non-number gives 72.
        assertEquals(100, parse("video-jpeg-quality=3").videoQuality)
        assertEquals(72, parse("video-jpeg-quality=best").videoQuality)
        // Negative limits rise to 0, and all means no limit.
        assertEquals(0, parse("log-lines-limit=-5").logLinesLimit)
        assertEquals(Int.MAX_VALUE, parse("log-lines-limit=all").logLinesLimit)
        // The threshold is capped at 1.0 and falls back to 0.8.
        assertEquals(1.0f, parse("x-surfaceview-screen-coverage-threshold=1.5").surfaceCoverageThreshold)
        assertEquals(0.8f, parse("x-surfaceview-screen-coverage-threshold=most").surfaceCoverageThreshold)
        // 3/10 reads as 3, and negative values rise to 0.
        assertEquals(3, parse("max-shake-consecutive-rejects=3/10").shakeConsecutiveRejects)
        assertEquals(0, parse("max-shake-consecutive-rejects=-2").shakeConsecutiveRejects)
    }

    @Test
    fun sessionLengthsAndShakePeriodsAreRead() {
        // An m or s suffix gives minutes or seconds in milliseconds, so 15m is 900000 and 90s is
        // 90000. unlimited gives -1, and anything else, including a space before the unit, falls
        // back to 15 minutes.
        assertEquals(900_000L, parse("session-length=15m").sessionLength)
        assertEquals(90_000L, parse("session-length=90s").sessionLength)
        assertEquals(-1L, parse("session-length=unlimited").sessionLength)
        assertEquals(900_000L, parse("session-length=forever").sessionLength)
        assertEquals(900_000L, parse("session-length=5 m").sessionLength)
        assertEquals(900_000L, parse("session-length=a few s").sessionLength)
        // Read as a count/seconds pair; bad input falls back to 10 shakes in 5 seconds.
        val shakes = parse("max-shakes-in-time-period=4/2").shakesInTimePeriod
        assertEquals(listOf(4, 2), listOf(shakes.count, shakes.seconds))
        val fallback = parse("max-shakes-in-time-period=often").shakesInTimePeriod
        assertEquals(listOf(10, 5), listOf(fallback.count, fallback.seconds))
    }

    @Test
    fun theRemoteConfigOverridesTheOptions() {
        // The remote lists beat the options: cpu is enabled without being passed, memory is
        // disabled though passed, and mic, in both lists, ends up off, so disable wins.
        val toggled = parse("memory", remote = Remote(enabled = setOf("cpu", "mic"), disabled = setOf("mic", "memory")))
        assertTrue(toggled.isCpu)
        assertFalse(toggled.isMic || toggled.isMemory)

        // Remote flags force features: disable-video-recording turns off video that was passed as
        // an option, video-only-wifi set false clears that option, and ignore-auto-update follows
        // the flag either way.
        val flags = Remote(flags = mapOf("disable-video-recording" to true, "video-only-wifi" to false, "ignore-auto-update" to true))
        val flagged = parse("video", "video-only-wifi", remote = flags)
        assertFalse(flagged.isVideo || flagged.isVideoOnlyWifi)
        assertTrue(flagged.isIgnoreAutoUpdate)
        assertFalse(parse(remote = Remote(flags = mapOf("ignore-auto-update" to false))).isIgnoreAutoUpdate)

        // Remote option values are whole option strings. The remote session length replaces a
        // local 15m but not a local 60s passed beside video-quality=high, and the remote
        // video-quality=low replaces high, giving 32.
        val remoteSession = Remote(options = mapOf("session-length" to "session-length=90s", "video-quality" to "video-quality=low"))
        assertEquals(90_000L, parse("session-length=15m", remote = remoteSession).sessionLength)
        assertEquals(60_000L, parse("session-length=60s", "video-quality=high", remote = remoteSession).sessionLength)
        assertEquals(32, parse("video-quality=high", remote = remoteSession).videoQuality)
    }
}
