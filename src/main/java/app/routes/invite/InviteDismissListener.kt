/*
 * Single-method callback, invoked without arguments, that implementers use to learn of a
 * dismissal.
 */
package app.routes.invite

interface InviteDismissListener {
    fun onDismiss()
}
