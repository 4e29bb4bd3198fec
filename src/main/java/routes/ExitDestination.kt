package routes

import app.route2.Route

/** Where the editor goes when it ends. */
interface ExitDestination : Route
