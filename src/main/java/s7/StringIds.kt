package s7

import com.meltadex.android.R

/** String resources of the shared components (offline indicator). */
object StringIds {
    const val offlineIndicatorConnected = R.string.offline_indicator_connected
    const val offlineIndicatorDisconnected = R.string.offline_indicator_disconnected
}
