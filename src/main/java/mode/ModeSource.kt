package mode

/**
 * Gives the mode the editor is in now; the same type as app.editor.mode.EditorController.
 */
typealias ModeSource = app.editor.mode.EditorController
