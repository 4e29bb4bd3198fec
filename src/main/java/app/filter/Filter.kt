/*
 * Adjustable filter contract: a named value with a default, changed only through setValue.
 */
package app.filter

interface Filter {
    val defaultValue: Float
    val value: Float
    fun setValue(value: Float)
    val name: String
}
