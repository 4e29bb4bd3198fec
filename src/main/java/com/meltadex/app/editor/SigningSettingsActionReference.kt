/*
 * Forwards each ContentAction unchanged to the fragment's signing settings selection handler.
 */
package com.meltadex.app.editor

import com.meltadex.views.bottom_sheet.ContentAction

internal class SigningSettingsActionReference(
    private val fragment: EditorFragment,
) : (ContentAction) -> Unit {

    override fun invoke(p1: ContentAction) {
        onSettingsAction(p1)
    }

    fun onSettingsAction(action: ContentAction) = fragment.onSigningSettingsActionSelected(action)
}
