package com.meltadex.app.editor

import android.widget.RelativeLayout
import com.meltadex.android.R

/**
 * Anchors a view above the text-formatting view and below the text-formatting toolbar.
 */
object TextFormattingParamsAdjuster : (RelativeLayout.LayoutParams) -> Unit {
    /**
     * Unlike InstrumentPanelParamsAdjuster, no rule is removed. Earlier rules for other verbs stay
     * in effect.
     */
    override fun invoke(layoutParams: RelativeLayout.LayoutParams) {
        // ABOVE is overwritten with the text-formatting view, and BELOW is set to its toolbar.
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.text_formatting_view)
        layoutParams.addRule(RelativeLayout.BELOW, R.id.text_formatting_toolbar)
    }
}
