package app.position

/**
 * The place and size of an element, under this package's name.
 */
typealias Position = rg.Position
