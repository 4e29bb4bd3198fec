/*
 * Holds the document name and attachment flag needed to email a copy.
 */
package app.email

data class EmailCopyDocumentData(
    val documentName: String,
    val hasAttachment: Boolean
)
