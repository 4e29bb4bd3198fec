/*
 * Names the three editor screens: draft, documents and support.
 */
package app.documentlink

enum class EditorScreen {
    DRAFT_SCREEN, DOCUMENTS_SCREEN, SUPPORT_SCREEN
}
