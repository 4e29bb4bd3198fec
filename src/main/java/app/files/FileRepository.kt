package app.files

import android.content.ContentResolver
import android.net.Uri
import android.provider.OpenableColumns
import app.documents6.FileCopier
import app.documents6.LocalStorage
import app.errors2.WrappedHttpError
import app.navigation.Text2
import app.util2.transferStreamToFile
import com.meltadex.android.R
import io.reactivex.Single
import java.io.File
import java.io.InputStream

/**
 * Handles file saving and loading operations.
 * Applies a size limit to files copied from a uri.
 * Stores files in predefined storage directory.
 */
class FileRepository(
    private val resolver: ContentResolver,
    private val remoteSource: FileCopier,
    private val localStore: LocalStorage,
) {

    // copies the file behind the uri into the storage directory and returns its data
    fun observeFileData(uri: Uri): Single<FileData> {
        // The size check runs before the copy, so oversized files are never written.
        return localStore.attachmentsDir.flatMap { loadFileData(uri, it) }
    }

    // returns existing file by name or throws
    fun findFileByName(fileName: String): Single<File> {
        // The result of listFiles is null when the directory cannot be listed; an empty match
        // throws on index 0.
        return localStore.attachmentsDir
            .map { requireNotNull(File(it).listFiles { _, s -> s == fileName })[0] }
    }

    // saves file stream to defined storage and returns saved file
    fun saveStream(stream: InputStream, fileName: String): Single<File> {
        return localStore.attachmentsDir
            .map { dirPath ->
                resolveInStorageDir(dirPath, fileName).also { file ->
                    stream
                        .transferStreamToFile(file)
                }
            }
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
    }

    // builds the file under the storage directory, requiring it to stay inside that directory
    private fun resolveInStorageDir(dirPath: String, fileName: String): File {
        // Names such as "../x" are allowed here and rejected by the canonical check below.
        val file = File("$dirPath/$fileName")
        val base = File("$dirPath/").canonicalFile.toPath()
        val target = file.canonicalFile.toPath()
        // Rejects the directory itself and any name whose canonical path leaves it.
        require(target != base && target.startsWith(base)) {
            "File name must resolve inside the storage directory"
        }
        return file
    }

    // checks the file size and copies the file into the given directory
    private fun loadFileData(uri: Uri, dirPath: String): Single<FileData> {
        return querySize(uri)
            .flatMapCompletable { fileSize ->
                // checking if file size fits in limit
                checkSizeLimit(fileSize)
            }
            .andThen(remoteSource.copyFromUri(uri, dirPath))
            .map(AbsolutePathMapper)
            .map(FileDataMapper)
    }

    private fun querySize(uri: Uri): Single<Long> {
        val sizeJob: () -> Long = {
            var fileSize: Long? = null
            resolver.query(uri, null, null, null, null)?.use {
                // reading the size column of the first row
                val sizeIndex: Int = it.getColumnIndex(OpenableColumns.SIZE)
                // An empty cursor leaves moveToFirst false and the read fails; no cursor at all
                // gives size 0.
                it.moveToFirst()
                fileSize = it.getLong(sizeIndex)
            }
            fileSize ?: 0L
        }

        // The query runs when subscribed, not when this method is called.
        return Single.fromCallable(sizeJob)
    }

    fun checkSizeLimit(fileSize: Long): io.reactivex.Completable {
        val maxSizeInBytes: Long = MAX_ATTACHMENT_SIZE_IN_BYTES
        val completable: io.reactivex.Completable
        // The limit is inclusive: exactly 10 MiB passes.
        if (fileSize > maxSizeInBytes) {
            val errorText: Text2 =
                Text2.StringRes(R.string.default_size_limit_error_text)

            completable = io.reactivex.Completable.error(WrappedHttpError(errorText))
        } else {
            completable = io.reactivex.Completable.complete()
        }
        return completable
    }
}

/**
 * 10 * 1024 * 1024 = 10,485,760 bytes.
 */
private const val MAX_ATTACHMENT_SIZE_IN_BYTES: Long = 10 * 1024 * 1024L
