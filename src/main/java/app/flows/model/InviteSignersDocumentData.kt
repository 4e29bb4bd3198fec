/*
 * Holds a document's name, preview, update time, field presence and recipient roles.
 */
package app.flows.model

data class InviteSignersDocumentData(
    val documentName: String,
    val previewUri: String,
    val updatedTimeStamp: Long,
    val hasFields: Boolean,
    val rolesUsedInDocument: List<RecipientData2>
)
