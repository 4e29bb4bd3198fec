/*
 * A serializable print target whose key is the document id for one document, or the group id for a
 * group.
 */
package app.sharing

import java.io.Serializable

public sealed class PrintSource(public val key: String) : Serializable {

    public data class Document(
        val documentId: String
    ) : PrintSource(documentId)

    public data class DocumentGroup(
        val documentGroupId: String,
        val documentIds: List<String>
    ) : PrintSource(documentGroupId)
}
