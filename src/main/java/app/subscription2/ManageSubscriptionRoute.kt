/*
 * Route data for subscription management, carrying sku and packageName, with rc defaulting to 195.
 */
package app.subscription2

import app.route2.Route

data class ManageSubscriptionRoute(
    val sku: String,
    val packageName: String,
    val rc: Int = 195
) : Route {
    companion object
}
