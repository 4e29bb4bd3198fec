/*
 * Holds one child folder's summary as listed in FolderResponse's folders array, with counts of its
 * documents, templates and folders.
 */
package folder.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Unlike FolderResponse, user_id here is non-null and must be present.
 */
@Serializable
data class SubfolderModel(
    @SerialName("id")
    val id: String,
    @SerialName("user_id")
    val userId: String,
    @SerialName("name")
    val name: String,
    @SerialName("created")
    val created: Long,
    @SerialName("shared")
    val isShared: BooleanWrapper,
    @SerialName("document_count")
    val documentCount: Int,
    @SerialName("template_count")
    val templateCount: Int,
    @SerialName("folder_count")
    val folderCount: Int
)
