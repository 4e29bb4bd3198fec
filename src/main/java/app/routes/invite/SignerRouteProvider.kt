/*
 * Builds or looks up routes as RxJava Singles, from a list of signer emails or from a key, and
 * reports a route count.
 */
package app.routes.invite

import app.route2.Route
import io.reactivex.Single

interface SignerRouteProvider {

    fun createRoutes(signerEmails: List<String?>, isClearAllSigners: Boolean): Single<out Route?>

    fun findRoute(key: String): Single<out Route?>

    val routeCount: Int
}
