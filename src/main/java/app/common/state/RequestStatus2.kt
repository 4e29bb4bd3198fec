/*
 * The five states a request can be in, from creation through completion, cancellation or decline.
 */
package app.common.state

enum class RequestStatus2 {
    CREATED, COMPLETED, PENDING, CANCELLED, DECLINED
}
