package app.util2

internal object SingleSubscribeOnNext : Function1<Any?, Unit> {
    /**
     * No-op default for subscribeOnIoMainScheduler on Single.
     */
    override fun invoke(p1: Any?) {
    }
}
