/*
 * Holds a nullable filter and value pair as a plain data carrier.
 */
package app.documents3

internal data class Filter(
    val filter: String?,
    val value: String?
)
