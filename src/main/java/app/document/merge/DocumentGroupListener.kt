package app.document.merge

import app.route2.Route

/**
 * Callback for the document group flow: either cancelled or finished with a route.
 */
interface DocumentGroupListener {
    fun onCancel()
    fun onResult(routeData: Route)
}
