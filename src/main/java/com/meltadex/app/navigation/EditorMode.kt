package com.meltadex.app.navigation

/**
 * The editor's current mode; the same type as si.EditorMode, which FieldResult carries.
 */
typealias EditorMode = si.EditorMode
