package app.document7

import android.content.Context
import android.content.Intent
import app.documents4.DocumentStorage
import app.documents4.ShareIntents
import app.network.api.MeltaDexApiService
import app.util2.isTooSmall
import app.util2.saveStreamToDir
import com.meltadex.android.R
import java.io.File
import java.io.InputStream

class FileShareManager(
    private val fileApi: MeltaDexApiService,
    private val appContext: Context
) {

    /**
     * The attachment is stored under the document folder with its original name. If saving yields
     * an empty path, the result is File("").
     */
    fun downloadFile(details: AttachmentViewDetails, documentId: String): f90.s<File> =
        fileApi.getSignerStatus(documentId, details.attachmentId)
            .M { responseBody ->
                saveStreamToDirectory(
                    stream = responseBody.b(),
                    fileName = details.originalAttachmentName,
                    dirPath = DocumentStorage.getDocumentFolder(documentId)
                )
            }
            .M { filePath -> f90.s.f0(File(filePath)) }

    fun createShareIntent(details: AttachmentViewDetails, documentId: String, context: Context): f90.s<Intent> =
        resolveFile(details, documentId).M { file ->
            val completed = if (file.exists()) file else File(details.realPath)
            f90.s.f0(
                ShareIntents.createEmailShareIntent(
                    context = context,
                    file = completed,
                    title = context.getString(R.string.share_email_title),
                    textStart = context.getString(R.string.share_email_text_start),
                    textEnd = context.getString(R.string.share_email_text_end),
                )
            )
        }

    private fun resolveFile(details: AttachmentViewDetails, documentId: String): f90.s<File> =
        if (details.isFulfilledFromServer) {
            getCachedFile(details, documentId)
        } else {
            f90.s.Y {
                File(DocumentStorage.getRootFolder(), requireFileName(details.originalAttachmentName))
            }
        }

    private fun getCachedFile(details: AttachmentViewDetails, documentId: String): f90.s<File> =
        f90.s.Y {
            File(DocumentStorage.getDocumentFolder(documentId), requireFileName(details.originalAttachmentName))
        }.M { cachedFile ->
            val needToLoad = cachedFile.isTooSmall() || !cachedFile.exists()
            if (needToLoad) {
                downloadFile(details, documentId)
            } else {
                f90.s.f0(cachedFile)
            }
        }

    private fun saveStreamToDirectory(stream: InputStream, fileName: String, dirPath: String): f90.s<String> =
        f90.s
            .Y {
                // The name is checked before the directory is created, so an invalid name never
                // creates folders.
                requireFileName(fileName)
                ensureDirectory(dirPath)
            }
            .M {
                saveStreamToDir(stream, fileName, dirPath)
            }
            .M { filePath ->
                val file = File(filePath)
                // Gives an empty string when the saved path is missing or is not a regular file.
                if (file.exists() && file.isFile) {
                    f90.s.f0(file.path)
                } else {
                    f90.s.f0("")
                }
            }

    private fun requireFileName(fileName: String): String {
        // Rejects ".", ".." and any name with a path part. For example, "a/b.pdf" has name
        // "b.pdf", so it fails.
        if (fileName == "." || fileName == ".." || File(fileName).name != fileName) {
            throw IllegalArgumentException("Invalid attachment file name: $fileName")
        }
        return fileName
    }

    private fun ensureDirectory(dirPath: String): File {
        val directory = File(dirPath)
        // mkdirs also creates any missing parent folders.
        if (!directory.exists()) {
            directory.mkdirs()
        }
        return directory
    }
}
