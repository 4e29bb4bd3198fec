package s7

import com.meltadex.android.R

/** Styleable attributes of the shared components (offline indicator). */
object StyleableIds {
    val OfflineIndicatorLayout: IntArray = R.styleable.OfflineIndicatorLayout
    const val OfflineIndicatorLayout_connectedColor = R.styleable.OfflineIndicatorLayout_connectedColor
    const val OfflineIndicatorLayout_connectedText = R.styleable.OfflineIndicatorLayout_connectedText
    const val OfflineIndicatorLayout_delay = R.styleable.OfflineIndicatorLayout_delay
    const val OfflineIndicatorLayout_disconnectedColor = R.styleable.OfflineIndicatorLayout_disconnectedColor
    const val OfflineIndicatorLayout_disconnectedText = R.styleable.OfflineIndicatorLayout_disconnectedText
    const val OfflineIndicatorLayout_obeyBottom = R.styleable.OfflineIndicatorLayout_obeyBottom
}
