package s7

import com.meltadex.android.R

/** Layout resources of the shared components (offline indicator). */
object LayoutIds {
    const val offlineIndicator = R.layout.offline_indicator
}
