package sync

/**
 * Holds the ordered levels that a feature spec's window is given in (app.container options,
 * app.utils.WindowCheck): a window starts at one level and ends before another by their order.
 */
object SyncState {
    enum class DocumentStatus(val order: Int) {
        V_1(1),
        V_2(2),
    }
}
