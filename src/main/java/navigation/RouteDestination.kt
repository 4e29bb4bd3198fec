package navigation

import app.route2.BackRoute

/**
 * Leaves the current screen with the given result code (RESULT_OK by default).
 */
typealias RouteDestination = BackRoute
