/*
 * A route that wraps an Android Intent and overrides affinity and closeCurrentScreen, both of
 * which default to true.
 */
package app.navigation.route

import android.content.Intent
import app.route2.Route

data class DeepLinksRoute(
    val intent: Intent,
    override val affinity: Boolean = true,
    override val closeCurrentScreen: Boolean = true
) : Route
