package app.navigation

/**
 * A text shown to the user, under the name the navigation code uses.
 */
typealias Text = Text2
