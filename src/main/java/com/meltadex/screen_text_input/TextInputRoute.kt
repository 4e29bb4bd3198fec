package com.meltadex.screen_text_input

import app.route2.Route
import app.jalvonia.TextInputSettings

/**
 * Route that opens [TextInputActivityV2].
 * Feature and base settings are optional.
 */
data class TextInputRoute(
    val requestCode: Int,
    val baseSettings: TextInputSettings = TextInputActivityV2.getDefaultSettings(),
    val features: List<TextInputFeature> = emptyList()
) : Route
