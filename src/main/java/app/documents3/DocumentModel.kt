package app.documents3

import com.meltadex.app.data.entity.DocumentLocal

/**
 * Only uploadStatus and availableOffline have defaults. Every other field must be passed.
 */
data class DocumentModel(
    // ID-ul documentului
    val documentId: String,
    // Numele documentului
    val documentName: String,
    // Documentul ca JSON string
    val rawJson: String,
    // ID-ul folder-ului (nullable)
    val folderId: String?,
    // Data ultimei modificări
    val updatedAt: Long,
    // Data creării
    val createdAt: Long,
    // Flag: fișierul e deja descărcat local
    val downloaded: Boolean,
    // Eroare la descărcare (codul de eroare)
    val downloadErrorCode: Int,
    // Flag: document creat offline
    val createdOffline: Boolean,
    // Statusul semnării
    val signingStatus: String,
    // Statusul upload-ului
    val uploadStatus: String = DocumentLocal.UploadStatus.NONE.statusName,
    // Există un draft al documentului
    val draftExists: Boolean,
    // Documentul e disponibil offline
    val availableOffline: Boolean = false
) {
    /**
     * Prints rawJson in full, so the text can be long. Some labels differ from the field names,
     * such as DocumentItem and isDraftExists.
     */
    override fun toString(): String {
        return "DocumentItem(id=$documentId, name=$documentName, raw=$rawJson, folderId=$folderId, " +
            "updated=$updatedAt, created=$createdAt, downloaded=$downloaded, " +
            "downloadErrorCode=$downloadErrorCode, createdOffline=$createdOffline, " +
            "signingStatus=$signingStatus, uploadStatus=$uploadStatus, isDraftExists=$draftExists, " +
            "availableOffline=$availableOffline)"
    }
}
