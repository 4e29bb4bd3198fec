/*
 * Describes the decoded shape of a folder payload: its own metadata, a list of SubfolderModel
 * summaries and the Entity documents it holds.
 */
package folder.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * No property has a default, so every key, user_id included, must appear in the input; only
 * user_id may be null.
 */
@Serializable
data class FolderResponse(
    @SerialName("id")
    val id: String,
    @SerialName("created")
    val created: Long,
    @SerialName("name")
    val name: String,
    @SerialName("user_id")
    val userId: String?,
    @SerialName("parent_id")
    val parentId: String,
    @SerialName("system_folder")
    val systemFolder: BooleanWrapper,
    @SerialName("shared")
    val shared: BooleanWrapper,
    @SerialName("total_documents")
    val totalDocuments: Int,
    @SerialName("folders")
    val subfolders: List<SubfolderModel>,
    @SerialName("documents")
    val documents: List<Entity>
)
