package s7

import com.meltadex.android.R

/** View ids of the shared components (offline indicator). */
object ViewIds {
    const val offlineIndicatorIcon = R.id.offline_indicator_icon
    const val offlineIndicatorMessage = R.id.offline_indicator_message
}
