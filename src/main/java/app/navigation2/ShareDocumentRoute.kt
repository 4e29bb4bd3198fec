/*
 * Route to share a ShareSource, with an optional request code that defaults to null.
 */
package app.navigation2

import app.route2.Route
import app.sharing.ShareSource

data class ShareDocumentRoute(
    val entityId: ShareSource,
    val requestCode: Int? = null
) : Route
