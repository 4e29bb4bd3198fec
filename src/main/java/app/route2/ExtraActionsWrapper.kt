/*
 * Serializable holder for a list of extra actions, the type NavigationRoute.extraActions returns.
 */
package app.route2

import java.io.Serializable

data class ExtraActionsWrapper(val actions: List<ExtraAction>) : Serializable
