/*
 * Paints the editor container with the theme's surface color, which is resolved through the
 * fragment's context.
 */
package com.meltadex.app.editor

import android.graphics.Color
import com.google.android.material.color.MaterialColors

internal class SurfaceColorApplier(private val fragment: EditorFragment) : () -> Unit {
    override fun invoke() {
        applyToContainer()
    }

    fun applyToContainer() {
        // If the theme does not resolve the attribute, white is used. The fragment must be
        // attached, because requireContext throws otherwise.
        val color = MaterialColors.getColor(
            fragment.requireContext(),
            com.appsflyer.R.attr.colorSurface,
            Color.WHITE
        )
        fragment.viewBinding.containerEditor.setBackgroundColor(color)
    }
}
