package model

import editor.feature.EditorMode

/**
 * What an item view binds: the instrument [data] it shows and the editor [mode] it is shown in.
 */
data class EditorDataState<out T>(
    val data: T,
    val mode: EditorMode
)
