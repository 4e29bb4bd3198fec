/*
 * Maps documents and the signed-in user to on-disk paths, and checks, moves and deletes the files
 * stored there. The instance methods build on the companion's path getters. Those getters resolve
 * the current user id again on every access and create directories as they go. PDFs sit in the
 * user's root folder, named by document id. Documents created offline and not yet uploaded sit in
 * an unsynced subfolder, named by document name. Share copies go to a separate email folder whose
 * path does not include the user id.
 */
package app.documents4

import android.content.Context
import android.os.Environment
import app.documents6.FileUtils
import app.files.SignPathChecker
import app.logging.Log2
import app.session2.LocalUserIdProvider
import app.util2.TextFileUtils
import com.meltadex.app.data.entity.DocumentLocal
import java.io.File
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class DocumentStorage : SignPathChecker {
    /**
     * A path counts as a signature path only if it contains "/signs/" or "/draft_signs/" with
     * separators on both sides, so "x/signs.pdf" does not match.
     */
    override fun isSignPath(path: String): Boolean =
        SIGN_FOLDER_PATHS.any { path.contains(it) }

    /**
     * Compares each entry's name up to its last dot with pathname, so "abc.pdf" matches "abc", a
     * dotless name is compared whole, and "a.b.pdf" compares as "a.b". Returns the first match in
     * listing order, or null when the folder cannot be listed or nothing matches.
     */
    fun findFileByNameWithoutExtension(folder: File, pathname: String): String? =
        folder.list()?.find { it.substringBeforeLast(".") == pathname }

    fun childFile(folder: File, file: String) =
        File(folder, file)

    /**
     * A document pending upload that was created offline and has a name resolves to
     * "<unsynced>/<name>.pdf". Every other document, including one with an empty name, resolves to
     * "<root>/<id>.pdf".
     */
    fun getDocumentPath(doc: DocumentLocal): String =
        if (doc.uploadStatus == DocumentLocal.UploadStatus.PENDING_UPLOAD.statusName
            && doc.createdOffline && doc.name.isNotEmpty()
        ) {
            DocumentPaths.getUnsyncedPdfPath(doc.name)
        } else {
            DocumentPaths.getPdfPath(doc.id)
        }

    /**
     * Looks in the user's root folder, not emailFolder, for any file whose name without extension
     * equals documentId.
     */
    fun hasEmailDocument(documentId: String): Boolean {
        val emailFolder = DocumentPaths.userRootDir
        return emailFolder.exists() && findFileByNameWithoutExtension(
            emailFolder,
            documentId
        ) != null
    }

    fun hasUnsyncedDocument(documentId: String): Boolean {
        val unsyncedFolder = File(DocumentPaths.unsyncedFolderPath)
        return unsyncedFolder.exists() && findFileByNameWithoutExtension(
            unsyncedFolder,
            documentId
        ) != null
    }

    /**
     * Moves a file into the unsynced folder by copying it and then deleting the source, keeping
     * only its name after the last "/". A file already at that target path comes back unchanged.
     */
    fun moveToUnsynced(file: File): File {
        val unsyncedFile =
            File(DocumentPaths.unsyncedFolderPath, file.path.substringAfterLast("/"))
        if (unsyncedFile.path == file.path) return file
        FileUtils.createDirectory(unsyncedFile.path)
        app.util2.FileUtils.copyFile(file, unsyncedFile)
        file.delete()
        return unsyncedFile
    }

    /**
     * Each folder is deleted inside its own try, so a failure is logged and the remaining folders
     * are still cleared. The user root goes last because the signs and unsynced folders sit inside
     * it.
     */
    fun clearAllFolders() {
        try {
            DocumentPaths.clearEmailFolder()
        } catch (ex: Exception) {
            Log2.error(TAG, "error clearing email", ex)
        }
        try {
            TextFileUtils.deleteFileOrDir(DocumentPaths.userFolderPath)
        } catch (ex: Exception) {
            Log2.error(TAG, "error clearing Attachments", ex)
        }
        try {
            TextFileUtils.deleteFileOrDir(DocumentPaths.signsPath)
        } catch (ex: Exception) {
            Log2.error(TAG, "error clearing signs folder", ex)
        }
        try {
            TextFileUtils.deleteFileOrDir(DocumentPaths.unsyncedFolderPath)
        } catch (ex: Exception) {
            Log2.error(TAG, "error clearing Unsynced", ex)
        }
        try {
            DocumentPaths.userRootDir.deleteRecursively()
        } catch (ex: Exception) {
            Log2.error(TAG, "error clearing Cache", ex)
        }
    }

    /**
     * Deletes the first file in the user's root whose name without extension equals documentId.
     * Returns false when the folder is missing, nothing matches, or the delete fails.
     */
    fun deleteEmailDocument(documentId: String): Boolean {
        val emailFolder = DocumentPaths.userRootDir
        return if (emailFolder.exists()) {
            val documentFullName = findFileByNameWithoutExtension(emailFolder, documentId)
            if (documentFullName != null) {
                val deleted = childFile(
                    emailFolder,
                    documentFullName
                ).delete()
                Log2.debug(TAG, "Document $documentId deleted - $deleted")
                deleted
            } else {
                false
            }
        } else {
            false
        }
    }

    /**
     * Checks existence before deleting, so unknown ids are skipped; the delete results are
     * discarded.
     */
    fun deleteExistingEmailDocuments(documentsIds: List<String>) =
        documentsIds.forEach {
            if (hasEmailDocument(it)) {
                deleteEmailDocument(it)
            }
        }

    /**
     * Attempts every id without a prior check; a missing file just yields false.
     */
    fun deleteEmailDocuments(documentsIds: List<String>) =
        documentsIds.forEach { deleteEmailDocument(it) }

    /**
     * Each path getter calls blockingGet on the local user id, so it blocks the calling thread
     * until the provider emits; the getter may also create the directory.
     */
    companion object DocumentPaths : KoinComponent {
        fun clearEmailFolder() {
            emailFolder.deleteRecursively()
        }

        /**
         * Resolves "<userId>/attachments_docs" directly under app storage rather than under
         * "app_docs", so it sits outside userRootDir.
         */
        val userFolderPath: String
            get() = getOrCreateStorageDir(
                get<LocalUserIdProvider>().observeLocalUserId()
                    .blockingGet().id + "/" + attachmentsFolderName
            ).path

        /**
         * Resolves "app_docs/<userId>"; the signs, drafts, inner attachments, clouds, unsynced
         * folders and the id-named PDFs all hang off this directory.
         */
        val userRootDir: File
            get() = getOrCreateStorageDir(
                "$rootFolderName/" + get<LocalUserIdProvider>().observeLocalUserId()
                    .blockingGet().id
            )

        val signsPath: String
            get() = "${userRootDir.path}/$signsFolderName"

        fun getDraftSignPath(documentId: String) =
            "${userRootDir.path}/$draftSignsFolderName/$documentId"

        /**
         * Document id "42" gives "<root>/inner_attachment_42/", with a trailing separator.
         */
        fun getInnerAttachmentPath(documentId: String) =
            "${userRootDir.path}/$innerAttachmentFolderName".plus("_")
                .plus(documentId).plus("/")

        fun getPdfPath(name: String): String =
            "${userRootDir.path}/$name.pdf"

        /**
         * unsyncedFolderPath already ends in "/", so the name "Report" gives
         * "<root>/unsynced_docs/Report.pdf".
         */
        fun getUnsyncedPdfPath(name: String): String =
            "$unsyncedFolderPath$name.pdf"

        val cloudsFolderPath: String
            get() = "${userRootDir.path}/$cloudsFolderName/"

        val unsyncedFolderPath: String
            get() = "${userRootDir.path}/$unsyncedFolderName/"

        val emailFolder: File
            get() = getOrCreateStorageDir(emailFolderName)

        /**
         * Uses the app's external files directory, which Android creates when it returns non-null.
         * If external storage is not mounted or that call returns null, the same relative folder
         * is used under internal filesDir and created with mkdirs.
         */
        private fun getOrCreateStorageDir(folderName: String): File {
            val context: Context = get()
            var result = context.getExternalFilesDir(folderName)
            if (Environment.MEDIA_MOUNTED != Environment.getExternalStorageState()
                || result == null
            ) {
                result = File(context.filesDir, folderName)
                result.mkdirs()
            }
            return result
        }

        val rootFolderName: String get() = ROOT_FOLDER
        val attachmentsFolderName: String get() = ATTACHMENTS_FOLDER
        val cloudsFolderName: String get() = CLOUDS_FOLDER
        val draftSignsFolderName: String get() = DRAFT_SIGNS_FOLDER
        val emailFolderName: String get() = EMAIL_FOLDER
        val innerAttachmentFolderName: String get() = INNER_ATTACHMENT_FOLDER
        val signsFolderName: String get() = SIGNS_FOLDER
        val unsyncedFolderName: String get() = UNSYNCED_FOLDER

        private val TAG = DocumentStorage::class.simpleName

        private const val ROOT_FOLDER = "app_docs"
        private const val EMAIL_FOLDER = "app_docs_email"
        private const val UNSYNCED_FOLDER = "unsynced_docs"
        private const val ATTACHMENTS_FOLDER = "attachments_docs"
        private const val CLOUDS_FOLDER = "clouds_docs"
        private const val INNER_ATTACHMENT_FOLDER = "inner_attachment"
        private const val SIGNS_FOLDER = "signs"
        private const val DRAFT_SIGNS_FOLDER = "draft_signs"
        private val SIGN_FOLDER_PATHS = listOf(
            "/$SIGNS_FOLDER/",
            "/$DRAFT_SIGNS_FOLDER/"
        )
    }
}
