package com.meltadex.app.editor

import android.widget.RelativeLayout
import com.meltadex.android.R

/**
 * Anchors a view below the given view and above the instrument panel.
 */
class InstrumentPanelParamsAdjuster(
    private val toolbarId: Int
) : (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(layoutParams: RelativeLayout.LayoutParams) {
        // Any previous ABOVE rule is cleared first so the new anchor replaces it.
        layoutParams.removeRule(RelativeLayout.ABOVE)
        // The view sits between the toolbar and the instrument panel.
        layoutParams.addRule(RelativeLayout.BELOW, toolbarId)
        // The instrument panel id is fixed, while the top anchor comes from toolbarId.
        layoutParams.addRule(RelativeLayout.ABOVE, R.id.instrument_panel)
    }
}
