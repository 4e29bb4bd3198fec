/*
 * Models an avatar as either text with background and accent colors or an image with an outline
 * color, a selection flag and an optional tint.
 */
package com.meltadex.app.editor.view

import color.ColorValue

sealed interface Avatar {
    data class TextAvatar(
        val text: CharSequence,
        val backgroundColor: ColorValue,
        val accentColor: ColorValue,
    ) : Avatar

    data class ImageAvatar(
        val image: Int,
        val outlineColor: ColorValue,
        val isSelected: Boolean,
        val imageTint: ColorValue? = null,
    ) : Avatar
}
