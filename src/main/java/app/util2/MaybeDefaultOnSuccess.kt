/*
 * No-op callback, the default success action for Maybe subscriptions.
 */
package app.util2

internal object MaybeDefaultOnSuccess : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
    }
}
