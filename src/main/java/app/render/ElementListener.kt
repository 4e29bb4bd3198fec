package app.render

/**
 * Interface definition for a callback to be invoked when a [ElementProvider]'s action initiated.
 */
fun interface ElementListener {
    /**
     * Receives the provider whose action was started; the concrete subtype tells the handler what
     * to do.
     */
    fun dispatch(element: ElementProvider)
}
