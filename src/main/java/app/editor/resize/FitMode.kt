/*
 * Fit choices passed along as the sizeMode of a resize.
 */
package app.editor.resize

enum class FitMode {
    HORIZONTAL,

    VERTICAL,

    SCALE,
}
