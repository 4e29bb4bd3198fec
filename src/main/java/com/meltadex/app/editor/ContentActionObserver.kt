/*
 * Ignores null ContentAction emissions and hands every non-null action to the fragment's sheet
 * preview handler.
 */
package com.meltadex.app.editor

import com.meltadex.views.bottom_sheet.ContentAction

internal class ContentActionObserver(
    private val fragment: EditorFragment,
) : (ContentAction?) -> Unit {

    override fun invoke(p1: ContentAction?) {
        onAction(p1)
    }

    fun onAction(action: ContentAction?) {
        action?.let { fragment.onSheetPreview(it) }
    }
}
