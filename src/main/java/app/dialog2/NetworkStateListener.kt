/*
 * Passes each network connection state it receives to the fragment's onNetworkConnectionChanged.
 * invoke and handleNetworkState are equivalent entry points.
 */
package app.dialog2

import network.NetworkConnectionState

internal class NetworkStateListener(private val fragment: BaseDocumentsFragment) : Function1<NetworkConnectionState, Unit> {
    override fun invoke(state: NetworkConnectionState) {
        handleNetworkState(state)
    }

    fun handleNetworkState(state: NetworkConnectionState) {
        fragment.onNetworkConnectionChanged(state)
    }
}
