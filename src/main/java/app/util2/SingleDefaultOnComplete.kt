package app.util2

internal object SingleDefaultOnComplete : Function0<Unit> {
    /**
     * No-op default so callers may omit a completion handler.
     */
    override fun invoke() {
    }
}
