package app.consent3

/**
 * groupId is null for a document outside a group.
 */
internal class ConsentDocument(
    val id: String,
    val timestamp: Long,
    val groupId: String?,
)
