package mode

/**
 * The editor's current mode, the same type as si.EditorMode.
 */
typealias EditorMode = si.EditorMode
