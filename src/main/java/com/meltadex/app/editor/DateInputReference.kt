/*
 * Callback that starts the fragment's date input flow for each ShowDateTimeSelectionUI response,
 * passing the response through unchanged.
 */
package com.meltadex.app.editor

import com.meltadex.app.editor.metadata.action_handling.UiResponse

internal class DateInputReference(
    private val fragment: EditorFragment,
) : (UiResponse.ShowDateTimeSelectionUI) -> Unit {

    override fun invoke(p1: UiResponse.ShowDateTimeSelectionUI) {
        onChoiceAction(p1)
    }

    fun onChoiceAction(item: UiResponse.ShowDateTimeSelectionUI): Unit = fragment.startDateInputFlow(item)
}
