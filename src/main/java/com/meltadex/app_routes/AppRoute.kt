package com.meltadex.app_routes

/** The app's navigation route under the name the route module gives it. */
typealias AppRoute = app.route2.Route
