package mode

/**
 * Gives the mode the editor is in now.
 */
interface EditorModeProvider {
    fun currentState(): EditorMode
}
