/*
 * Declares suspend operations that insert, rename, fetch and delete document group records, and
 * list them for given documents.
 */
package doc.storage

interface EditorRoleDao {
    suspend fun insertRoles(roles: List<DocumentGroupRecord>)
    suspend fun updateRole(roleId: String, newName: String)
    suspend fun getRole(roleId: String): DocumentGroupRecord?
    suspend fun deleteRoles(roleIds: List<String>)
    suspend fun getRolesByDocument(documentIds: List<String>): List<DocumentGroupRecord>
}
