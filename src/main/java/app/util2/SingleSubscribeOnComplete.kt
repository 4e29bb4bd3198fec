package app.util2

internal object SingleSubscribeOnComplete : Function0<Unit> {
    /**
     * No-op default completion callback for Single.
     */
    override fun invoke() {
    }
}
