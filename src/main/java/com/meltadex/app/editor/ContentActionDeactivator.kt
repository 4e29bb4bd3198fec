/*
 * Function object that, for each ContentAction, first deactivates the held view and then has the
 * view model process the action with the fragment's document list.
 */
package com.meltadex.app.editor

import android.view.View
import com.meltadex.views.bottom_sheet.ContentAction

internal class ContentActionDeactivator(
    private val view: View,
    private val fragment: EditorFragment,
) : (ContentAction) -> Unit {

    override fun invoke(p1: ContentAction) {
        onContentAction(p1)
    }

    fun onContentAction(action: ContentAction) {
        // This runs first, so the view is already deactivated even if the processing below throws.
        view.isActivated = false
        fragment.viewModel.processContentAction(action, fragment.getDocumentList())
    }
}
