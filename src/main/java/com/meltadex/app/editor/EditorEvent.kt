package com.meltadex.app.editor

import app.picker.SheetAction
import app.route2.BackRoute
import app.route2.Route

/**
 * Editor events
 */
sealed interface EditorEvent {

    /**
     * Defaults to BackRoute(0) when no route is given.
     */
    class SettingsChanged(val settings: Route = BackRoute(0)) : EditorEvent

    class SettingsReset(val settings: Route = BackRoute(0)) : EditorEvent

    class ItemsLoaded(val items: List<SheetAction>) : EditorEvent

    /**
     * Singleton, so every dismissal is the same instance.
     */
    object Dismissed : EditorEvent
}
