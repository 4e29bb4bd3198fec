package t7

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.os.Handler
import android.os.Looper

/**
 * Connection states from the system connectivity service, delivered on the main thread: the
 * current state first, then every change.
 */
class DoneActionResponse(context: Context?) : ActionSource {

    private val connectivity = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    private val mainHandler = Handler(Looper.getMainLooper())
    private var callback: ConnectivityManager.NetworkCallback? = null

    override fun observe(onState: (ConnectionState) -> Unit) {
        dispose()
        val manager = connectivity ?: return
        onState(if (manager.activeNetwork != null) ConnectionState.Connected else ConnectionState.Disconnected)
        val networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                mainHandler.post { onState(ConnectionState.Connected) }
            }

            override fun onLost(network: Network) {
                // Another network may still be up; only the loss of the last one disconnects.
                mainHandler.post {
                    if (manager.activeNetwork == null) onState(ConnectionState.Disconnected)
                }
            }
        }
        manager.registerDefaultNetworkCallback(networkCallback)
        callback = networkCallback
    }

    override fun dispose() {
        callback?.let { connectivity?.unregisterNetworkCallback(it) }
        callback = null
    }
}
