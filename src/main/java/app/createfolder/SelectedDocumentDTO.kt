/*
 * Carries one selected document's id and preview link; equality compares all three fields.
 */
package app.createfolder

data class SelectedDocumentDTO(
    val documentId: String = "",
    val previewLink: String? = null,
    val isEmpty: Boolean = false
)
