package co.lanritra.resell

import android.os.Looper
import apiserver.ResellApiServer
import java.io.File
import org.robolectric.Shadows.shadowOf

/** The replacement API server on the port that the resell.host setting names. */
fun startServer(
    links: File = File("stubs/apiserver/catalogue-links.json"),
    files: File = File("target")
): ResellApiServer {
    val port = System.getProperty("resell.host")!!.substringAfter(':').toInt()
    return ResellApiServer(port, links, files).start()
}

/** Runs the main looper until the condition holds, while background threads do their work. */
fun waitFor(what: String = "condition", timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
        Thread.sleep(20)
    }
}
