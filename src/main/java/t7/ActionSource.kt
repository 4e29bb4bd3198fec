package t7

/**
 * Reports the connection state to one observer until it is disposed.
 */
interface ActionSource {
    fun observe(onState: (ConnectionState) -> Unit)
    fun dispose()
}
