package document3

import app.route2.ExtraActionsWrapper
import app.route2.FragmentRoute

/**
 * Routes that carry a value append it to the inherited name, so same-class routes differ by that
 * value.
 */
sealed class NavRoute : FragmentRoute {

    /**
     * The name appends key to the base name, so two tagged routes with different keys get distinct
     * names.
     */
    class TaggedRoute(val key: String, override val anchor: ExtraActionsWrapper? = null, val tag: String? = null) : NavRoute() {
        override val name: String = super.name + key
    }

    class ChatRoute(val chatId: String) : NavRoute() {
        override val name: String = super.name + chatId
    }

    class TeamRoute(val group: String) : NavRoute() {
        override val name: String = super.name + group
    }

    class NamedRoute(val title: String): NavRoute() {
        override val name: String = super.name + title
    }

    /**
     * No value is appended here, so every AnchoredRoute shares one name whatever its anchor.
     */
    class AnchoredRoute(override val anchor: ExtraActionsWrapper? = null) : NavRoute()

    class DocumentRoute(val group: String): NavRoute() {
        override val name: String = super.name + group
    }

    object HomeRoute : NavRoute()

    object ChatListRoute : NavRoute()

    object SettingsRoute : NavRoute()
}
