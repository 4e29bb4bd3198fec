package app.repositories

import com.meltadex.network.responses.document.Document
import io.reactivex.Single

/**
 * Looks up a document by its id; the lookup fails when there is no such document.
 */
interface DocumentRepository {
    fun documentById(documentId: String): Single<Document>
}
