/*
 * Color setting passed into PhotoEditorViewModel for storing images.
 */
package app.signature.pick

enum class ColorMode { COLORFUL, BLACK_AND_WHITE }
