/*
 * An ExtraAction holding one label string; as a plain class, two instances compare equal only by
 * reference.
 */
package app.navigation.route

import app.route2.ExtraAction

class LabelRoute(
    val label: String
) : ExtraAction
