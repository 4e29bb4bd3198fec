package app.fieldmodel

/**
 * A request id, or Empty when there is none.
 */
sealed class RequestState {
    data class Value(val requestId: String) : RequestState()

    data object Empty : RequestState()
}
