package app.editor.mode

import si.EditorMode

/**
 * Gives the mode the editor is in now.
 */
interface EditorController {
    val mode: EditorMode
}
