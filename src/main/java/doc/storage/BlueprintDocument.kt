/*
 * Plain values describing one blueprint document before it is stored locally.
 */
package doc.storage

data class BlueprintDocument(
    val documentId: String,
    val folderId: String,
    val userId: String,
    val documentName: String,
    val ownerEmail: String,
    val updated: Long,
    val path: String,
    val pageCount: Int,
    val localUserId: String,
    val created: Long,
    val jsonData: String,
)
