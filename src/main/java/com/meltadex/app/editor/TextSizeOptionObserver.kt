/*
 * Sets the size on the text formatting view from a selected SelectableItem. The item's title is
 * resolved in the fragment's context and then converted to an Int.
 */
package com.meltadex.app.editor

import app.options.ActionRequest
import app.options.SelectableItem
import app.navigation.TextResolver

internal class TextSizeOptionObserver(
    private val fragment: EditorFragment,
) : (ActionRequest?) -> Unit {

    override fun invoke(p1: ActionRequest?) {
        onSelection(p1)
    }

    /**
     * A null request, or any request that is not a SelectableItem, is ignored. The fragment must
     * be attached for requireContext to succeed.
     */
    fun onSelection(selection: ActionRequest?) {
        (selection as? SelectableItem)?.let {
            fragment.binding.textFormattingView.setTextSize(
                TextResolver.resolve(it.title, fragment.requireContext())
                    .toInt()
            )
        }
    }
}
