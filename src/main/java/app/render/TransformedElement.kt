/*
 * Wraps any ElementSource with separate horizontal and vertical scale factors.
 */
package app.render

class TransformedElement(
    override val element: ElementSource,
    val scaleX: Float,
    val scaleY: Float
) : ElementProvider
