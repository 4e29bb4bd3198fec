package app.picker

/**
 * Marks a sheet action shown as a plain row: an icon and a title that can be tapped.
 */
interface RegularAction
