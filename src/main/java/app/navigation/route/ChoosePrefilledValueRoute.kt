/*
 * A route that carries the current prefilled value (which may be null), the selectable options,
 * and whether a custom option is available.
 */
package app.navigation.route

import app.fields.SelectableOption
import app.route2.Route

data class ChoosePrefilledValueRoute(
    val currentPrefilledValue: String?,
    val options: List<SelectableOption>,
    val customOptionAvailable: Boolean
) : Route
