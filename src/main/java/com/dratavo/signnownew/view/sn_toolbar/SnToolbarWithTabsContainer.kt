/*
 * A LinearLayout that inflates a toolbar-with-tabs layout and paints its Toolbar with a background
 * color read from the XML attributes, falling back to transparent when that attribute is not set.
 */
package com.dratavo.signnownew.view.sn_toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.meltadex.android.R
import dg.StyleableAttrs
import dg.ViewIds

class SnToolbarWithTabsContainer : LinearLayout {
    constructor(context: Context) : super(context) {
        initView(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(attrs)
    }

    private fun initView(attrs: AttributeSet?) {
        LayoutInflater.from(context).inflate(R.layout.sn_simple_toolbar_with_tabs, this, true)

        val typedArray = context?.obtainStyledAttributes(attrs, StyleableAttrs.toolbarWithTabsContainer)

        // Index 0 is the first entry of the styleable array. The transparent default covers an
        // unset attribute, and 0 covers a null typed array.
        val colorBackground = typedArray?.getColor(
            0, ContextCompat.getColor(
                context, android.R.color.transparent
            )
        ) ?: 0

        findViewById<Toolbar>(ViewIds.toolbar)
            .setBackgroundColor(colorBackground)

        typedArray?.recycle()
    }
}
