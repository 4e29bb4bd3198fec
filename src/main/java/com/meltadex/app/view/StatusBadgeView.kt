package com.meltadex.app.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.navigation.resolve
import app.signing.state.StatusBadge
import app.ui.binding.StatusBadgeBinding

/**
 * A document status badge: an icon and a short text on a tinted background, all coloured by the
 * badge set with [setState].
 */
class StatusBadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    private val binding = StatusBadgeBinding.inflate(LayoutInflater.from(context), this)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
    }

    fun setState(badge: StatusBadge) {
        binding.status.text = badge.text.resolve(context)
        binding.status.setTextColor(badge.textColor.resolve(context))
        binding.icon.setImageResource(badge.icon)
        binding.icon.imageTintList = badge.iconColor.resolve(context)
        backgroundTintList = badge.backgroundColor.resolve(context)
    }
}
