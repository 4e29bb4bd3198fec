/*
 * A Route wrapping one MergeDocGroupAuthData; data-class equality and hashing delegate to that
 * wrapped value.
 */
package app.navigation.route

import app.document.merge.MergeDocGroupAuthData
import app.route2.Route

data class MergeDocGroupAuthRoute(
    val data: MergeDocGroupAuthData
) : Route
