/*
 * Mode forwarded to list-item mapping: none, or document template creation.
 */
package app.dialog2

enum class CreationMode {
    NONE,
    DOCUMENT_TEMPLATE_CREATION,
}
