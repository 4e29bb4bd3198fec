package app.signing2

import com.meltadex.android.R

/**
 * Views of the loading-then-result dialog layout and of the hint bubble.
 */
object DialogViewIds {
    @JvmField val HOST = R.id.loading_dialog_host
    @JvmField val CLOSE_BUTTON = R.id.loading_dialog_close
    @JvmField val BACKGROUND = R.id.loading_dialog_background
    @JvmField val LOADING = R.id.loading_dialog_progress
    @JvmField val LOADING_TEXT = R.id.loading_dialog_text
    @JvmField val CONTENT = R.id.loading_dialog_content
    @JvmField val hint_icon_container = R.id.hint_icon_container
    @JvmField val hint_icon = R.id.hint_icon
    @JvmField val hint_container = R.id.hint_container
}
