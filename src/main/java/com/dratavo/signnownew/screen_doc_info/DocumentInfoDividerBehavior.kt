/*
 * Reuses the collapse animation of DocumentNameBehavior for a divider, moving it toward the left
 * edge and a vertical position set by a dimension resource.
 */
package com.dratavo.signnownew.screen_doc_info

import android.content.Context
import android.util.AttributeSet
import com.meltadex.android.R

class DocumentInfoDividerBehavior(context: Context, attrs: AttributeSet?) : DocumentNameBehavior(context, attrs) {

    private val dividerFinalPosition = context.resources.getDimension(R.dimen.divider_final_position)

    override fun getFinalX(): Float = 0f

    override fun getFinalY(): Float = dividerFinalPosition
}
