/*
 * A route that carries DeclineInviteExtras and overrides closeCurrentScreen, which defaults to
 * false.
 */
package app.navigation.route

import com.meltadex.app.screen_decline.DeclineInviteExtras
import app.route2.Route

data class DeclineToSignRoute(val data: DeclineInviteExtras, override val closeCurrentScreen: Boolean = false) : Route
