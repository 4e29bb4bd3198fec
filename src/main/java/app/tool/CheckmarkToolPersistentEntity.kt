/*
 * Pairs a checkmark tool id with a document id, with no shared interface.
 */
package app.tool

data class CheckmarkToolPersistentEntity(
    val toolId: String,
    val documentId: String
) {
    companion object
}
