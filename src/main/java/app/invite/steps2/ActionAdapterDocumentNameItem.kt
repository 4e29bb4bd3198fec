/*
 * Row data naming a document, paired with its number in the list.
 */
package app.invite.steps2

data class ActionAdapterDocumentNameItem(
    val name: String,
    val documentNumber: Int
) : ActionAdapterItem
