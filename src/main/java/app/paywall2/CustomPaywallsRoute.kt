/*
 * Route to the custom paywall screen for one Feature; every override returns the Route default,
 * and equality follows feature.
 */
package app.paywall2

import app.route2.Route

data class CustomPaywallsRoute(
    val feature: Feature
) : Route {
    override val affinity: Boolean
        get() = super.affinity

    override val closeCurrentScreen: Boolean
        get() = super.closeCurrentScreen

    override fun getName(): String =
        super.getName()

    override val withForwardResult: Boolean
        get() = super.withForwardResult
}
