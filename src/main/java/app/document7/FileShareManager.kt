/*
 * Downloads document attachments into a per-document directory and builds an email share intent
 * for an attachment. createShareIntent resolves the file first. Server-fulfilled attachments come
 * from the per-document cache, and downloadFile refills it when the file is missing or too small.
 * Other attachments are looked up under the user root directory. Downloads go through
 * saveStreamToDirectory, which checks the name and creates the directory before writing. Every
 * file name is checked so that it cannot carry directory parts.
 */
package app.document7

import android.content.Context
import android.content.Intent
import app.documents4.DocumentStorage
import app.documents4.ShareIntents
import app.network.api.MeltaDexApiService
import app.util2.isTooSmall
import app.util2.saveStreamToDir
import com.meltadex.android.R
import io.reactivex.Observable
import java.io.File
import java.io.InputStream

class FileShareManager(
    private val fileApi: MeltaDexApiService,
    private val appContext: Context
) {

    /**
     * The attachment body is written under its original name into the document's attachment
     * directory, and the returned path is wrapped in a File. When the save step finds no regular
     * file, the File gets an empty path.
     */
    fun downloadFile(details: AttachmentViewDetails, documentId: String): Observable<File> =
        fileApi.getSignerStatus(documentId, details.attachmentId)
            .flatMap { responseBody ->
                saveStreamToDirectory(
                    stream = responseBody.byteStream(),
                    fileName = details.originalAttachmentName,
                    dirPath = DocumentStorage.getInnerAttachmentPath(documentId)
                )
            }
            .flatMap { filePath -> Observable.just(File(filePath)) }

    fun createShareIntent(details: AttachmentViewDetails, documentId: String, context: Context): Observable<Intent> =
        resolveFile(details, documentId).flatMap { file ->
            val completed = if (file.exists()) file else File(details.realPath)
            Observable.just(
                requireNotNull(ShareIntents.createEmailShareIntent(
                    context = context,
                    file = completed,
                    subject = context.getString(R.string.share_email_title),
                    subjectPrefix = context.getString(R.string.share_email_text_start),
                    bodyMessage = context.getString(R.string.share_email_text_end),
                ))
            )
        }

    private fun resolveFile(details: AttachmentViewDetails, documentId: String): Observable<File> =
        if (details.isFulfilledFromServer) {
            getCachedFile(details, documentId)
        } else {
            // fromCallable defers the name check, so an invalid name reaches subscribers as
            // onError rather than throwing when this method is called.
            Observable.fromCallable {
                File(DocumentStorage.userRootDir, requireFileName(details.originalAttachmentName))
            }
        }

    private fun getCachedFile(details: AttachmentViewDetails, documentId: String): Observable<File> =
        Observable.fromCallable {
            File(DocumentStorage.getInnerAttachmentPath(documentId), requireFileName(details.originalAttachmentName))
        }.flatMap { cachedFile ->
            val needToLoad = cachedFile.isTooSmall() || !cachedFile.exists()
            if (needToLoad) {
                downloadFile(details, documentId)
            } else {
                Observable.just(cachedFile)
            }
        }

    private fun saveStreamToDirectory(stream: InputStream, fileName: String, dirPath: String): Observable<String> =
        Observable
            .fromCallable {
                // These checks run inside fromCallable so that their exceptions become stream
                // errors. The directory returned by ensureDirectory is not used.
                requireFileName(fileName)
                ensureDirectory(dirPath)
            }
            .flatMap {
                stream.saveStreamToDir(fileName, dirPath)
            }
            .flatMap { filePath ->
                val file = File(filePath)
                // A path that names a directory or nothing at all yields an empty string instead
                // of an error.
                if (file.exists() && file.isFile) {
                    Observable.just(file.path)
                } else {
                    Observable.just("")
                }
            }

    private fun requireFileName(fileName: String): String {
        // Rejects dot entries and any name that File reduces to a different last segment. For
        // example, "a/b.pdf" has name "b.pdf" and is refused, so writes stay inside the target
        // directory.
        if (fileName == "." || fileName == ".." || File(fileName).name != fileName) {
            throw IllegalArgumentException("Invalid attachment file name: $fileName")
        }
        return fileName
    }

    private fun ensureDirectory(dirPath: String): File {
        val directory = File(dirPath)
        // mkdirs also creates any missing parent directories.
        if (!directory.exists()) {
            directory.mkdirs()
        }
        return directory
    }
}
