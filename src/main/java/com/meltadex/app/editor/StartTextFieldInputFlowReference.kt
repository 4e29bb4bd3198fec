/*
 * Starts the fragment's text field input flow with each TextInputData payload this callback
 * receives, passing the payload through unchanged.
 */
package com.meltadex.app.editor

import com.meltadex.app.editor.text_field.TextInputData

internal class StartTextFieldInputFlowReference(
    private val fragment: EditorFragment,
) : (TextInputData) -> Unit {

    override fun invoke(p1: TextInputData) {
        onTextFieldInput(p1)
    }

    fun onTextFieldInput(payload: TextInputData) = fragment.startTextFieldInputFlow(payload)
}
