package app.signing2

import com.meltadex.android.R

/**
 * Layouts of the loading-then-result dialog and of the hint bubble.
 */
object DialogLayouts {
    @JvmField val LOADING_DIALOG = R.layout.dialog_loading_result
    @JvmField val hint_bubble = R.layout.hint_bubble
}
