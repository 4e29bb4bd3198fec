/*
 * Contract for suspending delete, batch delete, move and rename of cached document entities by id.
 */
package app.docgroup

interface DocEntityManager {
    suspend fun deleteEntity(entityId: String)

    suspend fun deleteEntities(entityIds: List<String>)

    suspend fun moveEntities(entityIds: List<String>, fromFolder: String, toFolder: String)

    suspend fun renameEntity(entityId: String, newName: String)
}
