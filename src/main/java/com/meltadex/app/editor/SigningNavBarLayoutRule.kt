/*
 * Stateless singleton that adds a RelativeLayout rule placing a view above the editor signing nav
 * bar.
 */
package com.meltadex.app.editor

import android.widget.RelativeLayout
import com.meltadex.android.R

internal object SigningNavBarLayoutRule : (RelativeLayout.LayoutParams) -> Unit {

    override fun invoke(p1: RelativeLayout.LayoutParams) {
        applyRule(p1)
    }

    /**
     * Changes the params in place. The rule only takes effect once these params are set on a view.
     */
    fun applyRule(lp: RelativeLayout.LayoutParams) =
        lp.addRule(RelativeLayout.ABOVE, R.id.editor_signing_nav_bar)
}
