/*
 * A Route carrying the new email, with closeCurrentScreen and affinity both true unless the caller
 * overrides them.
 */
package app.navigation.route

import app.route2.Route

data class EmailChangeCongratulation(
    val newEmail: String,
    override val closeCurrentScreen: Boolean = true,
    override val affinity: Boolean = true
) : Route
