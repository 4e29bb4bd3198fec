/*
 * Applies a chosen font option to the text formatting view. Only SelectableFontItem requests
 * count, and each one's title is resolved to text in the fragment's context before it is set as
 * the font.
 */
package com.meltadex.app.editor

import app.options.ActionRequest
import app.options.SelectableFontItem
import app.navigation.TextResolver

internal class TextFontOptionObserver(
    private val fragment: EditorFragment,
) : (ActionRequest?) -> Unit {

    override fun invoke(p1: ActionRequest?) {
        onItem(p1)
    }

    /**
     * A null request, or any other ActionRequest type, fails the as? cast and leaves the font
     * unchanged.
     */
    fun onItem(item: ActionRequest?) = (item as? SelectableFontItem)?.let {
        fragment.binding.textFormattingView.setTextFont(
            TextResolver.resolve(
                it.title,
                fragment.requireContext()
            )
        )
    }
}
