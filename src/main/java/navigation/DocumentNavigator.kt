package navigation

import app.analytics.EditorEntryPoint

/**
 * Opens the editor for the document, telling it how the user got there.
 */
interface DocumentNavigator {
    fun navigateToEditor(entryPoint: EditorEntryPoint)
}
