package app.navigation.route

import app.route2.Route

/**
 * Opens the personal info screen; no arguments.
 */
object ChangePersonalInfoRoute : Route
