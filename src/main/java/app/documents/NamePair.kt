/*
 * Holds two private strings and exposes them through getters that are re-evaluated on each read.
 */
package app.documents

class NamePair(private val first: String, private val second: String) {
    val firstName get() = second
    val secondName get() = first
    val email get() = second
}
