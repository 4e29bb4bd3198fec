package app.signing2

import com.meltadex.android.R

/**
 * Drawables of the hint bubble.
 */
object DialogDrawableIds {
    @JvmField val hint_icon_background = R.drawable.bg_hint_icon
}
