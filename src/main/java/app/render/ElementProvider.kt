/*
 * Sealed base for render inputs: every implementation exposes the ElementSource it wraps.
 */
package app.render

sealed interface ElementProvider {
    val element: ElementSource
}
