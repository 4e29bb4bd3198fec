/*
 * Defines the routes MainFragmentRouter can open. Each route with a String argument appends it to
 * the inherited name, and the three objects are single instances without arguments.
 */
package document3

import app.route2.ExtraActionsWrapper
import app.route2.FragmentRoute

sealed class NavRoute : FragmentRoute {

    /**
     * The name holds only key, so two routes with the same key but a different anchor or tag get
     * equal names. The anchor is also exposed as extraActions.
     */
    class TaggedRoute(val key: String, val anchor: ExtraActionsWrapper? = null, val tag: String? = null) : NavRoute() {
        override val extraActions: ExtraActionsWrapper? get() = anchor
        override fun getName(): String = super.getName() + key
    }

    class ChatRoute(val chatId: String) : NavRoute() {
        override fun getName(): String = super.getName() + chatId
    }

    class TeamRoute(val group: String) : NavRoute() {
        override fun getName(): String = super.getName() + group
    }

    class NamedRoute(val title: String): NavRoute() {
        override fun getName(): String = super.getName() + title
    }

    /**
     * Keeps the inherited name, so its name does not change with the anchor.
     */
    class AnchoredRoute(val anchor: ExtraActionsWrapper? = null) : NavRoute() {
        override val extraActions: ExtraActionsWrapper? get() = anchor
    }

    class DocumentRoute(val group: String): NavRoute() {
        override fun getName(): String = super.getName() + group
    }

    object HomeRoute : NavRoute()

    object ChatListRoute : NavRoute()

    object SettingsRoute : NavRoute()
}
