/*
 * An ExtraAction holding one title string; it is not a data class, so it has no value equality.
 */
package app.navigation.route

import app.route2.ExtraAction

class TitleRoute(
    val title: String
) : ExtraAction
