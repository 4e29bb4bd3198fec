/*
 * Observer for nullable ContentAction values. It skips null emissions and has the view model
 * process each real action along with the fragment's current document list.
 */
package com.meltadex.app.editor

import com.meltadex.views.bottom_sheet.ContentAction

internal class ContentActionFieldObserverAlt(
    private val fragment: EditorFragment,
) : (ContentAction?) -> Unit {

    override fun invoke(p1: ContentAction?) {
        onSheetAction(p1)
    }

    fun onSheetAction(action: ContentAction?) {
        action?.also {
            fragment.viewModel.processContentAction(it, fragment.getDocumentList())
        }
    }
}
