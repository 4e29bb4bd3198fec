/*
 * Holds two string lists, keys and values, visible only inside this module.
 */
package app.consent3

internal class FieldNamePair(
    val keys: List<String>,
    val values: List<String>
)
