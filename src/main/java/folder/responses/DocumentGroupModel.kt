package folder.responses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A document group as the server returns it: the documents it holds.
 */
@Serializable
data class DocumentGroupModel(
    @SerialName("documents")
    val documents: List<DocumentInfoModel> = emptyList(),
)
