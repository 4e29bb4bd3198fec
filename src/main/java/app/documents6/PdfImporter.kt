/*
 * Converts a local file by uploading it, then saves the returned stream as a same-named ".pdf"
 * file through FileCopier.
 */
package app.documents6

import analytics3.AnalyticsEvents
import app.network.api.MeltaDexApiService as DocumentsApiService
import io.reactivex.Single
import java.io.File

class PdfImporter(
    private val documents: DocumentsApiService,
    private val settings: FileCopier,
    private val store: AnalyticsEvents
) {
    private fun importFile(file: File, destDir: String): Single<File> {
        val key = file.path.substringBeforeLast('.')
        // This tracking runs when importFile is called, before any subscription, even if the
        // upload is never subscribed to.
        store.trackAndroidDocumentConversion(key)
        return documents.uploadAvatarFile(file)
            .flatMap { dest ->
                val newName = file.name.replaceAfterLast(".", "pdf")
                settings.saveStream(dest.byteStream(), newName, destDir)
            }
    }

    fun importPath(path: String, destDir: String): Single<File> {
        return importFile(File(path), destDir)
    }
}
