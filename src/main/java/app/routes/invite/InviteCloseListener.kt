/*
 * Callback with one no-argument method that implementers use to receive a close request.
 */
package app.routes.invite

interface InviteCloseListener {
    fun onCloseRequested()
}
