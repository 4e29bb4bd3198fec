/*
 * No-op callback, the default completion action for Completable subscriptions.
 */
package app.util2

internal object CompletableDefaultOnComplete : Function0<Unit> {
    override fun invoke() {
    }
}
