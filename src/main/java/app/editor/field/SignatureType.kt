/*
 * Three signature kinds, each carrying its own lowercase string value.
 */
package app.editor.field

enum class SignatureType(val value: String) {
    SIGNATURE("signature"),
    INITIALS("initial"),
    STAMP("stamp"),
}
