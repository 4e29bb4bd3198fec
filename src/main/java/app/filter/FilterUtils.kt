/*
 * Shared helpers that turn percentages into filter parameters and translate between filters and
 * ImageAdjustment values in both directions.
 */
package app.filter

import bribelio.ImageAdjustment

/**
 * Linear mapping from x at 0 to y at 100, with no clamping; interp(0.5, 1.5, 25) gives 0.75, and
 * 150 would go past y.
 */
fun interp(x: Float, y: Float, aPercent: Float): Float {
    return x + (y - x) * (aPercent) / 100F
}

/**
 * Matches on the concrete class; any other Filter implementation throws.
 */
fun Filter.toAction(): ImageAdjustment {
    return when(this) {
        is BrightnessFilter -> ImageAdjustment.BRIGHTNESS
        is ContrastFilter -> ImageAdjustment.CONTRAST
        is SharpenFilter -> ImageAdjustment.SHARPNESS
        is SaturationFilter -> ImageAdjustment.SATURATION
        is GammaFilter -> ImageAdjustment.GAMMA
        is ShadowsFilter -> ImageAdjustment.SHADOWS
        else -> throw IllegalArgumentException("Filter ${this.name} cannot be mapped. Check FilterActions enum")
    }
}

/**
 * These strings must equal each filter's name field, because the group selects filters by name.
 */
fun ImageAdjustment.toFilterName(): String {
    return when(this) {
        ImageAdjustment.BRIGHTNESS -> "BrightnessFilter"
        ImageAdjustment.CONTRAST -> "ContrastFilter"
        ImageAdjustment.SHARPNESS -> "SharpenFilter"
        ImageAdjustment.SATURATION -> "SaturationFilter"
        ImageAdjustment.GAMMA -> "GammaFilter"
        ImageAdjustment.SHADOWS -> "ShadowsFilter"
    }
}
