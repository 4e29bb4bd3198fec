package app.role

/**
 * Listener for [ViewEvent]s.
 */
fun interface ViewEventListener {

    /**
     * Called once for each event a role view raises.
     */
    fun onEvent(event: ViewEvent)
}
