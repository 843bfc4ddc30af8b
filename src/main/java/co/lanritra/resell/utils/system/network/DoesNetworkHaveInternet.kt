package co.lanritra.resell.utils.system.network

import co.lanritra.resell.utils.network.HostSetting
import java.io.IOException
import javax.net.SocketFactory

/**
 * Simple closure that sends a TCP packet to Google's DNS at 8.8.8.8:53, or to the host that
 * HostSetting names.
 * Google's DNS will send back an ACK, verifying that outgoing traffic to and incoming traffic from this device is working.
 * @param socketFactory An instance of [SocketFactory].
 * @return `true` if device connected to internet, `false` otherwise.
 */
object DoesNetworkHaveInternet {

    // Make sure to execute this on a background thread.
    fun execute(socketFactory: SocketFactory): Boolean {
        return try {
            // A null socket is turned into an IOException so it takes the same false path as a
            // failed connect.
            val socket = socketFactory.createSocket() ?: throw IOException("Socket is null.")
            // Connect or timeout failure after 1500 ms throws IOException, so an unreachable host
            // returns false after at most about 1.5 s.
            socket.connect(HostSetting.address("8.8.8.8", 53), 1500)
            socket.close()
            true
        } catch (e: IOException) {
            false
        }
    }

}
