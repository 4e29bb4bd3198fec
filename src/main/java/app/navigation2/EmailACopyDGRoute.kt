/*
 * Route carrying a document group id and its document ids, with an optional request code.
 */
package app.navigation2

import app.route2.Route

data class EmailACopyDGRoute(
    val docGroupId: String,
    val documentIds: List<String>,
    val requestCode: Int? = null
) : Route
