package com.meltadex.app.navigation

/**
 * Holds the mode the editor is in now.
 */
interface StateHolder {
    fun current(): EditorMode
}
