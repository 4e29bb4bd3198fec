/*
 * Models the entries of a document list as a sealed hierarchy, so a `when` over DocumentItem must
 * cover all four kinds. A group carries the IDs of its member documents and the folder it sits in,
 * and a document may link back to group info. ProtectedFolder holds no data, so it exists as one
 * shared object.
 */
package app.documents

sealed interface DocumentItem {
    /**
     * A group of documents, listing member IDs in documentIds and its parent folder in folderId.
     */
    data class DocumentGroup(
        val id: String,
        val name: String,
        val created: Long,
        val isEnabled: Boolean,
        val isHighlighted: Boolean,
        val thumbnailUrl: String,
        val updated: Long,
        val downloadingStatus: LoadState,
        val statuses: List<DocumentStatus>,
        val isTemplate: Boolean,
        val documentIds: List<String>,
        val folderId: String,
    ) : DocumentItem

    /**
     * documentGroupInfo is null when the document has no group info; rawResponseModel keeps a
     * string form of the response.
     */
    data class Document(
        val id: String,
        val name: String,
        val created: Long,
        val updated: Long,
        val isEnabled: Boolean,
        val isHighlighted: Boolean,
        val thumbnailUrl: String,
        val downloadingStatus: LoadState,
        val statuses: List<DocumentStatus>,
        val isTemplate: Boolean,
        val documentGroupInfo: DocumentInfo?,
        val rawResponseModel: String
    ) : DocumentItem

    /**
     * documentsCount is supplied by the caller; the class does not check it against any list.
     */
    data class Folder(
        val id: String,
        val name: String,
        val created: Long,
        val isEnabled: Boolean,
        val documentsCount: Int,
    ) : DocumentItem

    /**
     * A single instance with no fields, so equality is identity.
     */
    data object ProtectedFolder : DocumentItem
}
