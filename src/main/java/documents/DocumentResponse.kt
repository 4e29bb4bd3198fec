package documents

import app.folders3.DocumentId
import java.io.Serializable

/** Documents the editor shows. */
class DocumentResponse(val documents: List<Document>) {

    /** A document: its id, name, the group it belongs to (if any) and its page file. */
    data class Document(
        val id: DocumentId,
        val name: String,
        val groupName: String? = null,
        val filePath: String? = null,
    ) : Serializable
}
