package editormode

/**
 * Gives the sheet mode the editor is in now.
 */
interface EditorModeProvider {
    fun mode(): EditorMode
}
