/*
 * Contract for types that expose their content as a single String value.
 */
package app.value

interface Value {
    val value: String
}
