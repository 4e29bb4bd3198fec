/*
 * No-op value callback, the default for Single subscribeOnIoMainScheduler.
 */
package app.util2

internal object ObservableSubscribeOnNext : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
    }
}
