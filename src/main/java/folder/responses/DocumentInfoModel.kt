package folder.responses

import folder.models.ThumbnailModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DocumentInfoModel(
    @SerialName("id")
    val id: String,
    @SerialName("document_name")
    val name: String,
    @SerialName("page_count")
    val pageCount: Int,
    @SerialName("updated")
    val updated: Long,
    @SerialName("owner")
    val owner: DocumentGroupOwnerModel,
    @SerialName("thumbnail")
    val thumbnail: ThumbnailModel,
    // Optional in the payload; defaults to an empty list when absent.
    @SerialName("field_invites")
    val fieldInvites: List<DocumentInfoFieldInvite> = emptyList(),
    // Optional in the payload; defaults to an empty list when absent.
    @SerialName("roles")
    val roleNames: List<String> = emptyList(),
)
