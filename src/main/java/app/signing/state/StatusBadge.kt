/*
 * Bundles a badge's text and icon with the colors for its text, background and icon.
 */
package app.signing.state

import app.color.ColorValue
import app.navigation.Text2

data class StatusBadge(
    val text: Text2,
    val icon: Int,
    val textColor: ColorValue,
    val backgroundColor: ColorValue,
    val iconColor: ColorValue
)
