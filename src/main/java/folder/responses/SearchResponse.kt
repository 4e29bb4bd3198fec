package folder.responses

import folder.models.DocumentModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The documents that a folder search found; the raw text of each is read apart through
 * FolderResponseRawDocuments from the same body.
 */
@Serializable
class SearchResponse(
    @SerialName("documents")
    val documents: List<DocumentModel>
)
