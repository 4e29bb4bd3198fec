/*
 * Copies content from a content Uri, a file path or an open stream into a target directory, each
 * wrapped in a Single. Every route goes through createTargetFile, which picks a unique name via
 * FileUtils, refuses names that resolve outside the directory and creates the needed folders. Uri
 * copies also report IO failures to the error reporter and reject results that FileUtils judges
 * too small.
 */
package app.documents6

import android.content.ContentResolver
import android.net.Uri
import app.reporting.ErrorReporter
import app.util2.copyStreamToFile
import io.reactivex.Single
import java.io.File
import java.io.IOException
import java.io.InputStream

class FileCopier(
    private val resolver: ContentResolver,
    private val crashLogger: ErrorReporter,
) {

    fun copyFromUri(uri: Uri, dir: String): Single<File> =
        FileUtils.getDisplayNameAsync(uri, resolver)
            .map { name -> copyUriToFile(uri, name, dir) }

    fun copyFromPath(path: String, dir: String): Single<File> =
        FileUtils.getFileNameAsync(path)
            .map { name -> copyFileFromPath(path, name, dir) }

    fun saveStream(stream: InputStream, name: String, dir: String): Single<File> =
        Single.fromCallable {
            val target = createTargetFile(name, dir)
            stream.copyStreamToFile(target)
            target
        }

    private fun createTargetFile(name: String, dir: String): File {
        val fileName = FileUtils.uniqueFileName(name, null, dir)
        val base = File("$dir/")
        val file = File(base, fileName)
        val basePath = base.canonicalFile.toPath()
        val filePath = file.canonicalFile.toPath()
        // Canonical paths collapse "..", so a name like "../x" resolves beside dir rather than
        // under it and is refused, as is a name resolving to dir itself.
        if (filePath == basePath || !filePath.startsWith(basePath)) {
            throw IOException(OUTSIDE_DIR)
        }
        FileUtils.createDirectory(file.path)
        return file
    }

    private fun copyFileFromPath(path: String, name: String, dir: String): File {
        val source = File(path)
        val target = createTargetFile(name, dir)
        app.util2.FileUtils.copyFile(source, target)
        return target
    }

    private fun copyUriToFile(uri: Uri, name: String, dir: String): File {
        var target: File? = null
        try {
            val input = resolver.openInputStream(uri)
            // use also runs its block on a null stream, so a null from the resolver still creates
            // the target, skips the copy and leaves the size check to judge it.
            input.use {
                val file = createTargetFile(name, dir)
                target = file
                it?.copyStreamToFile(file)
            }
        } catch (e: IOException) {
            // The exception is logged and then rethrown, so the Single still fails with the
            // original error.
            crashLogger.recordException(e)
            e.printStackTrace()
            throw e
        }
        // A file that was created but is too small counts as a failure.
        if (target != null && app.util2.FileUtils.isTooSmall(target)) {
            throw IOException(MIN_FILE_MESSAGE)
        }
        return target ?: throw IOException(COPY_FAILED)
    }

    private companion object {
        const val MIN_FILE_MESSAGE =
            "Copying file to internal storage failed. File size is 0 KB"
        const val COPY_FAILED = "Creating a copy was failed"
        const val OUTSIDE_DIR = "Target file is outside of the target directory"
    }
}
