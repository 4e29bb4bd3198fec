/*
 * Observer for nullable ContentAction values. It ignores null and sends any other action to the
 * view model together with the fragment's current document list.
 */
package com.meltadex.app.editor

import com.meltadex.views.bottom_sheet.ContentAction

internal class ContentActionFieldObserver(
    private val fragment: EditorFragment,
) : (ContentAction?) -> Unit {

    override fun invoke(p1: ContentAction?) {
        handleAction(p1)
    }

    fun handleAction(action: ContentAction?) {
        // A null emission triggers no processing.
        action?.also {
            fragment.viewModel.processContentAction(it, fragment.getDocumentList())
        }
    }
}
