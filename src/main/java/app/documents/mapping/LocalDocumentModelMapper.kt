package app.documents.mapping

import app.documents3.DocumentModel
import com.meltadex.app.data.entity.DocumentLocal
import k90.j_2

internal class LocalDocumentModelMapper : j_2<DocumentLocal, DocumentModel> {

    fun mapToDocumentModel(from: DocumentLocal): DocumentModel = with(from) {
        DocumentModel(
            id = id,
            name = name,
            json = jsonData.orEmpty(),
            folderId = folderId,
            updated = updated,
            created = created,
            isDownloaded = isFileDownloaded(),
            errorCode = downloadErrorCode,
            createdOffline = createdOffline,
            signingStatus = signingStatus,
            uploadStatus = uploadStatus,
            isDraftExist = isDraftExist(),
            availableOffline = availableOffline
        )
    }

    override fun apply(from: DocumentLocal): DocumentModel = mapToDocumentModel(from)
}
