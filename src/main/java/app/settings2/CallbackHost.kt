/*
 * Declares an update hook that takes an optional callback, plus a readiness flag.
 */
package app.settings2

interface CallbackHost {

    fun update(fn: (() -> Unit)? = null)
    val isReady: Boolean
}
