/*
 * Route carrying only a request code; the other Route properties stay at their defaults.
 */
package app.route2

data class ImageFromGalleryRoute(val rc : Int) : Route
