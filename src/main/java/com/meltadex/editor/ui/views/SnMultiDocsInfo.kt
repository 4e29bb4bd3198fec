/*
 * A card that shows a document-count line and a size-versus-limit line, slides into view, and
 * hides itself after a delay. Every constructor runs initView, which styles the card and inflates
 * its content layout. show then fills the inflated text views and restarts the hide timer.
 */
package com.meltadex.editor.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.card.MaterialCardView
import design.ColorResources
import extensions.applyText
import extensions.hideAnimated
import extensions.showAnimated
import multidocs.MultiDocsIds
import multidocs.MultiDocsLayouts
import multidocs.MultiDocsStrings

/**
 *  Info view to notify user about documents limitations.
 **/
class SnMultiDocsInfo : MaterialCardView {

    /**
     * The limit shown next to docCount. It stays 0 until a caller sets it, so set it before show.
     */
    var maxDocumentCount = 0

    constructor(context: Context) : super(context) {
        initView(context, null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context, attrs, defStyleAttr)
    }

    private fun initView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        setCardBackgroundColor(ColorStateList.valueOf(ContextCompat.getColor(context, ColorResources.cardBackground)))

        // Converts 2 dp to pixels for the current density; for example, it gives 6 px at density
        // 3.
        radius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            2F,
            context.resources.displayMetrics
        )

        //Set elevation
        cardElevation = 10f

        View.inflate(context, MultiDocsLayouts.multiDocsInfo, this)
        invalidate()
    }

    /**
     * Example: with maxDocumentCount 10, show(3, 50, 12) formats the count line with (3, 10) and
     * the size line with (12, 50). The ?. calls skip a text view the layout lacks.
     */
    fun show(docCount: Int, sizeLimitMb: Int, sizeMb: Int, duration: Long = 2000L) {
        findViewById<TextView>(MultiDocsIds.docCountText)?.applyText(
            context.getString(
                MultiDocsStrings.docCountInfo,
                docCount,
                maxDocumentCount
            )
        )
        findViewById<TextView>(MultiDocsIds.sizeText)?.applyText(
            context.getString(
                MultiDocsStrings.sizeInfo,
                sizeMb,
                sizeLimitMb
            )
        )

        // Animates in only when not already visible, so repeated calls don't replay the entrance.
        if (visibility != VISIBLE) {
            showAnimated(this)
        }

        // Clearing the pending hide first extends the display: with the default 2000 ms, calls at
        // 0 and 1500 ms hide the card at 3500 ms.
        handler.removeCallbacks(hideRunnable)
        handler.postDelayed(hideRunnable, duration)
    }

    /**
     * One shared instance, so removeCallbacks matches the runnable posted earlier.
     */
    private val hideRunnable = Runnable {
        hideAnimated(this)
    }

}
