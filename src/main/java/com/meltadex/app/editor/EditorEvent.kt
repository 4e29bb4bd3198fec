package com.meltadex.app.editor

import android.app.Activity
import app.picker.SheetAction
import app.route2.BackRoute
import app.route2.Route
import app.picker.SheetAction2
import routes.ExitDestination

/**
 * Editor events
 */
sealed interface EditorEvent {

    /**
     * Defaults to BackRoute(0) when no route is given.
     */
    class SettingsChanged(val settings: Route = BackRoute(Activity.RESULT_CANCELED)) : EditorEvent

    class SettingsReset(val settings: Route = BackRoute(Activity.RESULT_CANCELED)) : EditorEvent

    class ItemsLoaded(val items: List<SheetAction>) : EditorEvent

    /**
     * Singleton, so every dismissal is the same instance.
     */
    object Dismissed : EditorEvent

    /** The editor closes to [destination]. */
    class Close(val destination: ExitDestination) : EditorEvent

    /** The user must confirm before the editor closes to [destination]. */
    class ConfirmClose(val destination: ExitDestination) : EditorEvent

    /** The kiosk's actions to choose from. */
    class KioskActions(val actions: List<SheetAction2>) : EditorEvent

    /** Unapplied text formatting must be confirmed or discarded first. */
    object DiscardFormatting : EditorEvent
}
