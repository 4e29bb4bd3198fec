package app.route2

/**
 * This is route to open subscription
 * @param subscriptionsOpeningType Destination of route
 */
data class SubscriptionsRoute(
    override val closeCurrentScreen: Boolean = false,
    val subscriptionsOpeningType: Destination = Destination.SideBar
): Route
