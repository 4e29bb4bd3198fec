package com.meltadex.app.navigation

import si.EditorMode

/**
 * Holds the mode the editor is in now.
 */
interface StateHolder {
    fun current(): EditorMode
}
