/*
 * Shows a circular avatar as either a picture or a pair of initials, chosen by the kind of Avatar
 * passed to setState. bindAvatar and bindPlaceholder each set the colors for their case and then
 * show one child while hiding the other, so only one is ever visible. The stroke view behind them
 * takes the outline or accent color as its tint. A click listener set on the view is also passed
 * to every child, so a tap anywhere reaches the same handler.
 */
package com.meltadex.app.editor.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.children
import color.ColorValue
import app.util2.ContextUtils
import app.util2.inflateLayout
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import com.meltadex.android.databinding.ViewAvatarBinding
import com.meltadex.app.editor.view.Avatar.ImageAvatar
import com.meltadex.app.editor.view.Avatar.TextAvatar

class AvatarView @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null
) : FrameLayout(context, set) {

    /**
     * Binds against the layout that init inflates into this view, so the children exist before
     * setState first touches them.
     */
    private val binding by viewBinding { ViewAvatarBinding.bind(it) }

    private val whitespaceRegex = Regex("\\s")

    init {
        // Inflates directly into this FrameLayout, which makes the layout's views its children
        // rather than a nested container.
        inflateLayout(R.layout.view_avatar, true)
        setBackgroundResource(R.drawable.shape_circle)
        backgroundTintList = ColorValue.Attr(R.attr.colorSurfaceContainerLowest).toColorStateList(context)
        isClickable = true
    }

    // Upper-cased first letters of the first two whitespace-separated words, blank when missing.
    private fun initials(sequence: CharSequence): String {
        // Traces: "ada lovelace" gives "AL", "ada" gives "A " and " ada" gives " A", because a
        // leading space yields an empty first word.
        val names = sequence.split(whitespaceRegex)
        val first = names.firstOrNull()?.firstOrNull() ?: ' '
        val second = names.getOrNull(1)?.firstOrNull() ?: ' '
        return "$first$second".uppercase()
    }

    private fun bindAvatar(avatar: ImageAvatar) {
        binding.logoImage.setImageResource(avatar.image)
        // A null tint, or one that resolves to no color list, leaves the image untinted.
        binding.logoImage.imageTintList = null
        avatar.imageTint?.let { imageTint ->
            imageTint.toColorStateList(context)?.let {
                binding.logoImage.imageTintList = it
            }
        }
        binding.strokeView.backgroundTintList = avatar.outlineColor.toColorStateList(context)
        // A selected avatar fills the image background with the outline color, and an unselected
        // one is made transparent so only the stroke shows.
        binding.logoImage.backgroundTintList = when (avatar.isSelected) {
            true -> avatar.outlineColor.toColorStateList(context)
            false -> ContextUtils.getColorStateList(context, android.R.color.transparent)
        }

        // The text child is hidden here, and the image child is hidden in bindPlaceholder, because
        // both share one view.
        binding.logoText.visibility = View.GONE
        binding.logoImage.visibility = View.VISIBLE
    }

    private fun bindPlaceholder(avatar: TextAvatar) {
        binding.logoText.text = initials(avatar.text)
        binding.logoText.backgroundTintList = avatar.backgroundColor.toColorStateList(context)
        binding.logoText.setTextColor(avatar.accentColor.toColor(context))
        binding.strokeView.backgroundTintList = avatar.accentColor.toColorStateList(context)

        binding.logoImage.visibility = View.GONE
        binding.logoText.visibility = View.VISIBLE
    }

    fun setState(avatar: Avatar) {
        when (avatar) {
            is TextAvatar -> bindPlaceholder(avatar)
            is ImageAvatar -> bindAvatar(avatar)
        }
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        super.setOnClickListener(listener)
        // Forwards the listener to the children that exist now, so a child that takes the tap
        // itself still triggers the same handler.
        children.forEach {
            it.setOnClickListener(listener)
        }
    }
}
