/*
 * Names the three buttons a dialog can report as its result.
 */
package app.dialog3

enum class DialogButton {
    NEGATIVE, POSITIVE, NEUTRAL
}
