package app.editor.mode

/**
 * Gives the mode the editor is in now.
 */
interface EditorController {
    val mode: EditorMode
}
