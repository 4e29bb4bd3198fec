/*
 * Either a found sign request id (Found) or no request (Empty).
 */
package app.fieldmodel

sealed class RequestState {
    data class Found(val signRequestId: String) : RequestState()

    data object Empty : RequestState()
}
