package entities

/**
 * One row of the editor_permission table: a permission name granted to the editor session
 * [documentId]; [id] is assigned by the table.
 */
data class PermissionEntity(
    val id: Long = 0,
    val documentId: Long,
    val permissionName: String
)
