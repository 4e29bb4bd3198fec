package app.storage

/**
 * The local store of the user's folders.
 */
interface FolderStore {
    suspend fun insertFolder(id: String, name: String, parentId: String, sortOrder: Int)
}
