package app.editor.mode

/**
 * The editor's current mode (formatting text, placing a stamp, idle ...): the same type as
 * si.EditorMode, which FieldResult carries.
 */
typealias EditorMode = si.EditorMode
