package network.config

import app.route2.Route

/**
 * Opens the Flutter quick-invite screen; the current screen closes when that screen says so.
 */
data class ScreenRoute(val screen: QuickInviteScreen) : Route {
    override val closeCurrentScreen: Boolean
        get() = screen.closeCurrentScreen
}
