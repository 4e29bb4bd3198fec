package com.meltadex.app.editor

import app.editor.sheet.EditorAction
import app.navigation.Text

/**
 * Editor dialogs
 */
sealed interface EditorDialog {
    /**
     * Carries the actions to list and the accompanying text.
     */
    class ShowDocumentList(val items: List<EditorAction>, val details: Text) : EditorDialog
    /**
     * These dialogs need no data, so single instances suffice.
     */
    data object ShowMotivationDialog : EditorDialog
    data object ShowIncompleteDocDialog : EditorDialog
}
