/*
 * Holds two string lists, names and tags; nothing ties their lengths together.
 */
package app.consent3

internal class ListPair(
    val names: List<String>,
    val tags: List<String>,
)
