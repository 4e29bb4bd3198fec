package app.util2

internal object SingleDefaultOnNext : Function1<Any?, Unit> {
    /**
     * No-op default so callers may omit a success handler.
     */
    override fun invoke(p1: Any?) {
    }
}
