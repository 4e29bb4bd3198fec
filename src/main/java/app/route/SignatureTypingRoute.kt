/*
 * A route that holds an rc value and a FontChoice mode, with no behaviour of its own.
 */
package app.route

import app.route2.Route
import app.signature2.FontChoice

data class SignatureTypingRoute(
    val rc: Int,
    val mode: FontChoice,
) : Route {

}
