/*
 * Forwards each non-null ContentAction to the fragment's bottom sheet action handler. A null
 * emission does nothing.
 */
package com.meltadex.app.editor

import com.meltadex.views.bottom_sheet.ContentAction

internal class ContentActionSelectionObserver(
    private val fragment: EditorFragment,
) : (ContentAction?) -> Unit {

    override fun invoke(p1: ContentAction?) {
        handleSelection(p1)
    }

    fun handleSelection(action: ContentAction?) {
        action?.let { fragment.onBottomSheetAction(it) }
    }
}
