package co.lanritra.resell.utils.network

import java.net.InetSocketAddress
import okhttp3.HttpUrl

/**
 * The one setting that points the API hosts and the internet check at another machine: the JVM
 * system property `resell.host` ("host:port"). Unset, the code's own hosts and ports stay.
 */
object HostSetting {
    private val value: String? get() = System.getProperty("resell.host")

    /** The request URL, sent over plain http to the set host and port instead. */
    fun url(url: HttpUrl): HttpUrl = value?.let {
        url.newBuilder().scheme("http").host(it.substringBefore(':')).port(it.substringAfter(':').toInt()).build()
    } ?: url

    fun address(host: String, port: Int): InetSocketAddress = value?.let {
        InetSocketAddress(it.substringBefore(':'), it.substringAfter(':').toInt())
    } ?: InetSocketAddress(host, port)
}
