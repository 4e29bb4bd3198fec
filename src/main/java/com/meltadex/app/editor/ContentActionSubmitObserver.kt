/*
 * Submits each non-null ContentAction directly to the view model. Unlike the other content action
 * observers here, it passes no document list.
 */
package com.meltadex.app.editor

import com.meltadex.views.bottom_sheet.ContentAction

internal class ContentActionSubmitObserver(
    private val fragment: EditorFragment,
) : (ContentAction?) -> Unit {

    override fun invoke(p1: ContentAction?) {
        dispatchContentAction(p1)
    }

    fun dispatchContentAction(action: ContentAction?) {
        action?.also { fragment.viewModel.submitContentAction(it) }
    }
}
