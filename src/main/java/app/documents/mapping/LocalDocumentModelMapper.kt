/*
 * Copies a local database document entity field by field into a document model, for use as an
 * RxJava element function.
 */
package app.documents.mapping

import app.documents3.DocumentModel
import com.meltadex.app.data.entity.DocumentLocal
import io.reactivex.functions.Function

internal class LocalDocumentModelMapper : Function<DocumentLocal, DocumentModel> {

    fun mapToDocumentModel(from: DocumentLocal): DocumentModel = with(from) {
        // A null JSON string becomes an empty one, which the display mapper later parses as an
        // empty object.
        DocumentModel(
            documentId = id,
            documentName = name,
            rawJson = jsonData.orEmpty(),
            folderId = folderId,
            updatedAt = updated,
            createdAt = created,
            downloaded = isFileDownloaded,
            downloadErrorCode = downloadErrorCode,
            createdOffline = createdOffline,
            signingStatus = signingStatus,
            uploadStatus = uploadStatus,
            draftExists = isDraftExist,
            availableOffline = availableOffline
        )
    }

    override fun apply(from: DocumentLocal): DocumentModel = mapToDocumentModel(from)
}
