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
import f90.z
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
    fun observeFileData(uri: Uri): z<FileData> {
        // The size check runs before the copy, so oversized files are never written.
        return localStore.attachmentsDir.y { loadFileData(uri, it) }
    }

    // returns existing file by name or throws
    fun findFileByName(fileName: String): z<File> {
        // The result of listFiles is null when the directory cannot be listed; an empty match
        // throws on index 0.
        return localStore.attachmentsDir
            .G { requireNotNull(File(it).listFiles { _, s -> s == fileName })[0] }
    }

    // saves file stream to defined storage and returns saved file
    fun saveStream(stream: InputStream, fileName: String): z<File> {
        return localStore.attachmentsDir
            .G { dirPath ->
                resolveInStorageDir(dirPath, fileName).also { file ->
                    stream
                        .transferStreamToFile(file)
                }
            }
            .T(da0.a_2.c())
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
    private fun loadFileData(uri: Uri, dirPath: String): z<FileData> {
        val getSize = querySize(uri)
        return getSize
            .z { fileSize ->
                // checking if file size fits in limit
                checkSizeLimit(fileSize)
            }
            .g(remoteSource.copyFromUri(uri, dirPath))
            .G(AbsolutePathMapper)
            .G(FileDataMapper)
    }

    private fun querySize(uri: Uri): z<Long> {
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
        return z.D(sizeJob)
    }

    fun checkSizeLimit(fileSize: Long): f90.b_2 {
        val maxSizeInBytes: Long = MAX_ATTACHMENT_SIZE_IN_BYTES
        val completable: f90.b_2
        // The limit is inclusive: exactly 10 MiB passes.
        if (fileSize > maxSizeInBytes) {
            val errorText: Text2 =
                Text2.StringRes(R.string.default_size_limit_error_text)

            completable = f90.b_2.r(WrappedHttpError(errorText))
        } else {
            completable = f90.b_2.i()
        }
        return completable
    }
}

/**
 * 10 * 1024 * 1024 = 10,485,760 bytes.
 */
private const val MAX_ATTACHMENT_SIZE_IN_BYTES: Long = 10 * 1024 * 1024L
