/*
 * Shows a dismissible banner that inflates its own layout and forwards taps to two optional
 * callbacks. A tap on the body calls onClick. A tap on the close icon calls onClose and then hides
 * the banner through setState.
 */
package com.meltadex.screen_rate_us.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import jl.R
import kl.BannerState
import app.util2.hide
import app.util2.show

class RateUsBannerView : FrameLayout {

    /** On banner click */
    var onClick: (() -> Unit)? = null

    /** On close button banner click */
    var onClose: (() -> Unit)? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        initView(attrs)
    }

    private fun initView(attributeSet: AttributeSet? = null) {
        // The inflated layout is attached into this FrameLayout, so the lookups below search its
        // children.
        LayoutInflater
            .from(context)
            .inflate(R.layout.rate_us_banner, this)

        findViewById<ConstraintLayout>(R.id.bannerContainer)!!.setOnClickListener {
            onClick?.invoke()
        }
        findViewById<ImageView>(R.id.bannerClose)!!.setOnClickListener {
            // onClose runs before the banner hides itself.
            onClose?.invoke()
            setState(BannerState.Hidden)
        }
    }

    override fun onDetachedFromWindow() {
        // The callbacks are cleared on detach, so a view that is attached again needs them set
        // once more.
        onClick = null
        onClose = null
        super.onDetachedFromWindow()
    }

    fun setState(state: BannerState) {
        when (state) {
            is BannerState.Shown -> show()
            is BannerState.Hidden -> hide()
        }
    }
}
