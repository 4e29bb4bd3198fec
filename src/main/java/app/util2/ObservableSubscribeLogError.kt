/*
 * Default error callback for Single subscribeOnIoMainScheduler, forwarding to logError.
 */
package app.util2

internal object ObservableSubscribeLogError : Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
        logError(p1)
    }
}
