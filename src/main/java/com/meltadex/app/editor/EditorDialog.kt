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

    /** The actions offered when the document is done, under [title]. */
    class DoneActions(val actions: List<EditorAction>, val title: Text) : EditorDialog

    /** Required fields are still empty. */
    data object RequiredFields : EditorDialog

    /** Unsaved changes would be lost. */
    data object Discard : EditorDialog
}
