package app.render

/**
 * A render action that moves an element by dx, dy device pixels.
 */
class RenderActionScaled(
    val element: ElementSource,
    val dx: Float,
    val dy: Float,
)
