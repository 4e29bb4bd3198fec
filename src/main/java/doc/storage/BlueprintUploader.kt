package doc.storage

/**
 * Keeps the local PDF info of uploaded documents: one BlueprintUpload per document id.
 */
interface BlueprintUploader {

    /**
     * Replaces any stored info with the same id.
     */
    suspend fun updateOrInsert(upload: BlueprintUpload)

    suspend fun deletePdfInfo(ids: List<String>)

    /**
     * Ids without stored info are left out of the result.
     */
    suspend fun getPdfInfo(ids: List<String>): List<BlueprintUpload>
}

/**
 * The PDF info storage is the blueprint uploader under another name.
 */
typealias PdfInfoStorage = BlueprintUploader
