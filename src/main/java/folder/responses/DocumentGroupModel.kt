package folder.responses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A document group as the server returns it: its id, name, dates and owner, and the documents it
 * holds.
 */
@Serializable
data class DocumentGroupModel(
    @SerialName("documents")
    val documents: List<DocumentInfoModel> = emptyList(),
    @SerialName("id")
    val id: String = "",
    @SerialName("group_name")
    val name: String = "",
    @SerialName("created")
    val created: Long = 0,
    @SerialName("updated")
    val updated: Long = 0,
    @SerialName("owner")
    val owner: DocumentGroupOwnerModel = DocumentGroupOwnerModel("", ""),
)
