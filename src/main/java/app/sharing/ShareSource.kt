/*
 * A serializable share target, where a document holds a list of ids and a group also holds its
 * group id.
 */
package app.sharing

import java.io.Serializable

public sealed class ShareSource : Serializable {
    public data class Document(
        val documentIds: List<String>
    ) : ShareSource()

    public data class DocumentGroup(
        val documentGroupId: String,
        val documentIds: List<String>
    ) : ShareSource()
}
