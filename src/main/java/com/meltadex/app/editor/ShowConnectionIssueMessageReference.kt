/*
 * Callback that asks the fragment to show its connection issue message, using the
 * BottomSheetAction it receives to describe it.
 */
package com.meltadex.app.editor

import com.meltadex.views.bottom_sheet.BottomSheetAction

internal class ShowConnectionIssueMessageReference(
    private val fragment: EditorFragment,
) : (BottomSheetAction) -> Unit {

    override fun invoke(p1: BottomSheetAction) {
        onIssueAction(p1)
    }

    fun onIssueAction(descriptor: BottomSheetAction): Unit = fragment.showConnectionIssueMessage(descriptor)
}
