/*
 * Exposes the nested Placeholder object through the singleton's placeholder property.
 */
package app.holder

object SharedHolder {
    val placeholder = Placeholder

    object Placeholder
}
