/*
 * Pairs a document id with its update and recent-use times, folder, kind and loading status.
 */
package doc.storage

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import mz.LocalLoadingStatus

data class LocalDocumentEntity(
    val id: String,
    val updated: Long,
    val recentlyUsed: Long,
    val folderID: String,
    val type: Type,
    val loadingStatus: LocalLoadingStatus
) {
    /**
     * The SerialName values fix the serialized names, so renaming the enum or its constants leaves
     * stored values unchanged.
     */
    @Serializable
    @SerialName("com.meltadex.storage.doc_storage.LocalDocumentEntity.Type")
    enum class Type {
        @SerialName("document")
        DOCUMENT,

        @SerialName("document_group")
        DOCUMENT_GROUP
    }
}
