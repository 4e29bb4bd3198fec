package app.picker

/**
 * The name the result bridges and the editor use for a [SheetAction2].
 */
typealias SheetAction = SheetAction2
