package doc.storage

/**
 * One stored editor role of a document, as DocumentStore saves and loads it; enabled marks an
 * invited (viewer) role.
 */
data class RoleEntity(
    val roleId: String,
    val name: String,
    val documentId: String,
    val signingOrder: Int,
    val colorIndex: Int,
    val enabled: Boolean,
)
