/*
 * The three payment states: none, pending or paid.
 */
package app.invite.model

enum class PaymentStatus {
    NONE,
    PENDING,
    PAID
}
