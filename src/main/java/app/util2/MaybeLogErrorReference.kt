/*
 * Default Maybe error callback, which hands every throwable to logError.
 */
package app.util2

internal object MaybeLogErrorReference : Function1<Throwable, Unit> {
    override fun invoke(p1: Throwable) {
        logError(p1)
    }
}
