/*
 * Fixed render qualities, each with a scale: 1 Normal, 0.5 Grid, 0.2 Preview.
 */
package app.data

sealed class RenderQuality(val scale: Float) {
    data object Normal : RenderQuality(scale = 1f)
    data object Preview : RenderQuality(scale = 0.2f)
    data object Grid : RenderQuality(scale = 0.5f)
}
