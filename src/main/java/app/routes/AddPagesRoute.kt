/*
 * Route to add pages, carrying the grayscale flag and a fixed request code.
 */
package app.routes

import app.route2.Route

data class AddPagesRoute(val isGrayScaledMode: Boolean) : Route {
    companion object {
        /** AddPagesActivity's request code. */
        const val REQUEST_CODE = 1000
    }
}
