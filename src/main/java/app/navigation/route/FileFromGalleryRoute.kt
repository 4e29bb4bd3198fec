/*
 * A Route carrying an Int rc and a MimeType filter that defaults to MimeType.All.
 */
package app.navigation.route

import app.route2.Route
import app.util2.MimeType

data class FileFromGalleryRoute(
    val rc: Int,
    val mimeType: MimeType = MimeType.All
) : Route
