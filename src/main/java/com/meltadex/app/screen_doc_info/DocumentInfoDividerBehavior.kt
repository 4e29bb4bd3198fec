/*
 * Reuses the app-bar-driven motion of DocumentNameBehavior, but ends at x = 0 and at the
 * divider_final_position dimension for y, instead of the name's own end point.
 */
package com.meltadex.app.screen_doc_info

import android.content.Context
import android.util.AttributeSet
import com.meltadex.android.R

class DocumentInfoDividerBehavior(context: Context, attrs: AttributeSet?)
    : DocumentNameBehavior(context, attrs) {
    private val finalYPos: Float = context.resources.getDimension(R.dimen.divider_final_position)
    private val finalXPos: Float = 0f

    override fun getFinalX(): Float {
        return finalXPos
    }

    override fun getFinalY(): Float {
        return finalYPos
    }
}
