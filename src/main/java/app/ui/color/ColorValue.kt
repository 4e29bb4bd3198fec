package app.ui.color

/**
 * The app's colour value (a colour int, resource or theme attribute) under this package's name.
 */
typealias ColorValue = color.ColorValue
