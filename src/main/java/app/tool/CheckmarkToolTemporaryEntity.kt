/*
 * Same two fields as the persistent checkmark record, but a separate type.
 */
package app.tool

data class CheckmarkToolTemporaryEntity(
    val toolId: String,
    val documentId: String

) {
    companion object
}
