/*
 * Replaces the switch's thumb and track drawables with fixed resources on every construction path,
 * so the attribute set and default style passed in never pick them.
 */
package com.meltadex.views.custom

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat
import nm.BackgroundRes

class SnSwitch : SwitchCompat {

    constructor(context: Context) : super(context) {
        applyStyle(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyStyle(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        applyStyle(attrs)
    }

    /**
     * The attrs argument is not read; the resources are applied after the superclass constructor
     * has finished.
     */
    private fun applyStyle(attrs: AttributeSet?) {
        setThumbResource(BackgroundRes.thumb)
        setTrackResource(BackgroundRes.track)
    }
}
