package editormode

/**
 * Which mode the editor's sheet is in: the default one, or another mode that takes page taps
 * for itself.
 */
sealed interface EditorMode {
    data object Default : EditorMode
    data object Other : EditorMode
}
