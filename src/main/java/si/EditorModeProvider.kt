package si

/**
 * Gives the mode the editor is in now.
 */
interface EditorModeProvider {
    fun getMode(): EditorMode
}
