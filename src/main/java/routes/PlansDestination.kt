package routes

import app.route2.Route

/** The subscription plans screen, opened when a limit or an upgrade stops an action. */
class PlansDestination : Route
