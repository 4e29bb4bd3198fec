/*
 * Displays a card with a title, a styled body and an optional action button whose taps are
 * forwarded to actionButtonClickListener. Each property setter writes straight into an inflated
 * child view, so initViews must have run before any property is assigned.
 */
package com.dratavo.signnownew.view

import android.content.Context
import android.text.SpannableString
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import com.meltadex.android.R
import dg.ViewIds
import app.util2.hide
import app.util2.show

class SnInformationCard : FrameLayout {

    var actionButtonClickListener: (() -> Unit)? = null

    var title: String = ""
        set(value) {
            findViewById<TextView>(ViewIds.cardTitle)!!.text = value
            field = value
        }
    var body: SpannableString = SpannableString("")
        set(value) {
            findViewById<TextView>(ViewIds.cardBody)!!.text = value
            field = value
        }
    /**
     * An empty string hides the button; any other value shows it and sets its label.
     */
    var actionButtonText: String = ""
        set(value) {
            if (value.isEmpty()) {
                findViewById<TextView>(ViewIds.cardActionButton)!!.hide()
            } else {
                findViewById<TextView>(ViewIds.cardActionButton)!!.show()
                findViewById<TextView>(ViewIds.cardActionButton)!!.text = value
            }
            field = value
        }

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs,
        defStyleAttr) {
        initViews()
    }

    fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.sn_information_card, this);
        // The listener is read at click time, so it can be assigned or replaced after
        // construction.
        findViewById<TextView>(ViewIds.cardActionButton)!!.setOnClickListener {
            actionButtonClickListener?.invoke()
        }
    }

    /**
     * The callback is dropped on detach, so a card that is attached to a window again needs its
     * listener set again.
     */
    override fun onDetachedFromWindow() {
        actionButtonClickListener = null
        super.onDetachedFromWindow()
    }
}
