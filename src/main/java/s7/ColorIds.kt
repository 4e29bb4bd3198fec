package s7

import com.meltadex.android.R

/** Colour resources of the shared components (offline indicator). */
object ColorIds {
    const val offlineIndicatorConnected = R.color.offline_indicator_connected
    const val offlineIndicatorDisconnected = R.color.offline_indicator_disconnected
}
