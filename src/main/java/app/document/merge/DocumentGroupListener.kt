package app.document.merge

import app.route2.Route

/**
 * Callback for the document group flow: either cancelled or finished with a route.
 */
interface DocumentGroupListener {
    fun onCancel() {}
    fun onResult(routeData: Route)

    /** The user asked to sign in to the group with the password instead. */
    fun onPasswordAuthRequested()

    /** The phone step sent its code; the flow goes on with the password step. */
    fun onPhoneAuthSent() = onPasswordAuthRequested()
}
