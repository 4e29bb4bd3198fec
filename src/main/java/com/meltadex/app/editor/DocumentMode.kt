package com.meltadex.app.editor

import app.route2.Route

/**
 * How the editor is opened for a document: offline, or to continue along a route.
 */
sealed interface DocumentMode {

    data object Offline : DocumentMode

    class RouteBased(val route: Route) : DocumentMode
}
