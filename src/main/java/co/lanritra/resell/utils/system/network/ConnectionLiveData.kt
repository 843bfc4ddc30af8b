/*
 * Reports, while it has observers, whether any network that the internet check passed is up. It
 * registers a network callback in onActive and drops it in onInactive. The callback adds each
 * network that passes the check to a shared set, and removes a network that fails or is lost.
 * After each change it posts whether the set is empty.
 */
package co.lanritra.resell.utils.system.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.lifecycle.LiveData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * True while a network that DoesNetworkHaveInternet confirms is there, false when none is.
 */
class ConnectionLiveData(context: Context) : LiveData<Boolean>() {

    private val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * Touched from the connectivity callback thread and from IO coroutines, so every read and
     * write holds its lock.
     */
    private val validNetworks: MutableSet<Network> = HashSet()

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            // The check opens a socket, so it runs off the main thread.
            CoroutineScope(Dispatchers.IO).launch {
                // Blocks on the network's own socket factory, so the check goes out over that
                // network rather than the default one.
                val hasInternet = DoesNetworkHaveInternet.execute(network.socketFactory)
                synchronized(validNetworks) {
                    // A network that fails the check is dropped even if it passed before. With
                    // networks A and B both valid, a failed recheck of B still leaves true.
                    if (hasInternet) validNetworks.add(network) else validNetworks.remove(network)
                    // postValue rather than setValue, because this runs off the main thread.
                    postValue(validNetworks.isNotEmpty())
                }
            }
        }

        // With A and B valid, losing A posts true and then losing B posts false.
        override fun onLost(network: Network) {
            synchronized(validNetworks) {
                validNetworks.remove(network)
                postValue(validNetworks.isNotEmpty())
            }
        }
    }

    override fun onActive() {
        val request = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .build()
        // Only networks that offer the internet capability reach the callback.
        connectivityManager.registerNetworkCallback(request, networkCallback)
        // The network that is already up counts as available from the start.
        connectivityManager.activeNetwork?.let { networkCallback.onAvailable(it) }
            ?: postValue(false)
    }

    /**
     * After unregistering, no more callbacks arrive; coroutines already launched may still post a
     * result.
     */
    override fun onInactive() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
    }
}
