/*
 * Writes and removes document metadata rows in the local DAO, wrapping each DAO call in an
 * Observable so the work runs only when something subscribes. Tools are serialized into a single
 * "tools" entry stamped with the current time and tagged with the caller's update id.
 */
package app.document.mapping

import com.meltadex.app.data.entity.DocumentMetadataLocal
import app.data.dao.DocumentMetadataDao
import app.document.element.ElementContainer
import io.reactivex.Observable
import app.selvavan.fields.ToolsSerializer

class DocumentMetadataSaver(
    private val localStore: DocumentMetadataDao,
    private val toolsSerializer: ToolsSerializer,
) {
    
    /**
     * Emits the integer the DAO returns for deleting draft rows of this user and document.
     */
    fun deleteMetadataAsync(userId: String, documentId: String): Observable<Int> {
        return Observable.fromCallable {
            localStore.deleteDrafts(userId, documentId, isDraft = true)
        }
    }
    
    fun saveToolsAsync(
        userId: String,
        documentId: String,
        updateId: String,
        tools: ElementContainer?,
    ): Observable<Unit> {
        return when (tools) {
            // A null container skips storage but still emits one Unit, so chains that flatMap on
            // this keep going.
            null -> Observable.just(Unit)
            else -> Observable.fromCallable {
                val data = toolsSerializer.serialize(tools)
                val metadata = DocumentMetadataLocal(
                    userId,
                    documentId,
                    "tools",
                    data,
                    updateId,
                    System.currentTimeMillis(),
                    true,
                )
                // Runs only on subscription, so a serializer or DAO error surfaces as an onError
                // and is not thrown here.
                localStore.insert(metadata)
            }
        }
    }
}
