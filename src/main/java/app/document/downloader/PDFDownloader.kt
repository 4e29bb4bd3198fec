/*
 * Marks a file visible through the API at its absolute path, then stores a BlueprintUpload record
 * for it locally.
 */
package app.document.downloader

import app.common.StorageInfo
import app.folder.DocumentQueryApi
import app.path.CommonPath
import doc.storage.BlueprintUpload
import doc.storage.BlueprintUploader

class PDFDownloader(
    private val api: DocumentQueryApi,
    private val blueprintUploader: BlueprintUploader
) {

    suspend fun downloadPDF(fileName: String, s3Info: CommonPath) {
        val path = s3Info.absolute
        api.setVisibility(fileName, true, path = path)
        // This runs only after setVisibility returns, so if the API call throws, no local record
        // is written.
        savePdfToDb(fileName, s3Info)
    }

    private suspend fun savePdfToDb(fileName: String, s3Info: CommonPath) {
        // The file name becomes the record id.
        val pdfObject = BlueprintUpload(
            id = fileName,
            path = s3Info,
            updated = StorageInfo.totalStorage
        )
        blueprintUploader.updateOrInsert(pdfObject)
    }
}
