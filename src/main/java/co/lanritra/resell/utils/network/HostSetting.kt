package co.lanritra.resell.utils.network

import java.net.InetSocketAddress
import okhttp3.HttpUrl

/**
 * The one setting that points the API hosts and the internet check at another machine: the JVM
 * system property `resell.host` ("host:port"). Unset, the code's own hosts and ports stay.
 */
object HostSetting {
    private val address: InetSocketAddress?
        get() = System.getProperty("resell.host")?.let { InetSocketAddress(it.substringBefore(':'), it.substringAfter(':').toInt()) }

    /** The request URL, sent over plain http to the set host and port instead. */
    fun url(url: HttpUrl): HttpUrl = address?.let {
        url.newBuilder().scheme("http").host(it.hostString).port(it.port).build()
    } ?: url

    fun address(host: String, port: Int): InetSocketAddress = address ?: InetSocketAddress(host, port)
}
