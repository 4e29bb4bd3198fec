/*
 * Holds a nullable order and by pair as a plain data carrier.
 */
package app.documents3

internal data class Order(
    val order: String?,
    val by: String?
)
