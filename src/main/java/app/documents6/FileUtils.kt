/*
 * Maps file paths to MIME types and bare names, reads display names through a ContentResolver, and
 * builds FileProvider URIs, parent directories and collision-free file names. The two Single
 * helpers wrap plain lookups, so the work runs only on subscription. uniqueFileName recurses,
 * probing the directory once per counter value.
 */
package app.documents6

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.StrictMode
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import androidx.core.content.FileProvider
import app.util2.TextFileUtils
import io.reactivex.Single
import java.io.File
import java.util.Locale

object FileUtils {
    private fun guessMimeType(file: File): String? {
        val extension = file.extension.lowercase(Locale.ROOT)
        // When the map has no entry, the lowercased extension itself is returned (for example
        // "abc" for "x.ABC"), so this returns a non-null value even for unknown types.
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: extension
    }

    private fun cleanName(path: String): String {
        // For example, "dir/report.v2.pdf" gives "report.v2". A name without a dot is kept whole.
        return path.substringAfterLast("/").substringBeforeLast(".")
    }

    private fun queryDisplayName(resolver: ContentResolver, uri: Uri): String {
        val cursor = resolver.query(uri, null, null, null, null)
        val nameFromCursor = cursor?.use {
            it.moveToFirst()
            val column = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            if (it.isNull(column)) null else it.getString(column)
        }
        // The name is taken from the DISPLAY_NAME column, then from the URI's last segment, then
        // from the fixed default, and is finally passed through addFileSuffix.
        val rawName = nameFromCursor ?: (uri.lastPathSegment ?: "New_Document.pdf")
        return TextFileUtils.addFileSuffix(rawName, "_")
    }

    fun getMimeType(path: String): String? {
        return guessMimeType(File(path))
    }

    fun extensionOrPdf(path: String): String {
        return guessMimeType(File(path)) ?: "pdf"
    }

    fun getDisplayNameAsync(uri: Uri, resolver: ContentResolver): Single<String> {
        // fromCallable defers the cursor query until subscription, running it on whatever
        // scheduler the subscriber uses.
        return Single.fromCallable { queryDisplayName(resolver, uri) }
    }

    fun getFileNameAsync(path: String): Single<String> {
        return Single.fromCallable { cleanName(path) }
    }

    fun getFileUri(context: Context, file: File): Uri {
        // The package name is the FileProvider authority, so it has to match a provider declared
        // for this app.
        return FileProvider.getUriForFile(context, "${context.packageName}", file)
    }

    fun createDirectory(path: String): File {
        // Replaces the VM policy with an empty one before touching the file system.
        StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
        // Only the part before the last "/" is created: "/a/b/c.txt" yields "/a/b". A path without
        // "/" is treated whole as the directory. The result of mkdirs is ignored.
        val tmpDir = File(path.substringBeforeLast("/"))
        tmpDir.mkdirs()
        return tmpDir
    }

    fun uniqueFileName(filename: String, extension: String?, dir: String, i: Int = 0): String {
        val sb = StringBuilder()
        // The counter goes before the last dot, e.g. "a.b" with i=2 becomes "a(2).b", or at the end
        // of a name without a dot.
        sb.append(if (i > 0) TextFileUtils.insertAt(filename, filename.indexOfLast { it == '.' }.takeIf { it >= 0 } ?: filename.length, "($i)") else filename)
        extension?.let {
            // Only the text after the extension's last dot is kept, so both "pdf" and "x.pdf" give
            // ".pdf".
            sb.append(".").append(it.substringAfterLast("."))
        }
        // Each existing name recurses with i+1. If "a.pdf" and "a(1).pdf" exist, the name probed
        // next is "a(2).pdf".
        return if (File("$dir/", sb.toString()).exists()) uniqueFileName(filename, extension, dir, i + 1)
        else TextFileUtils.addFileSuffix(sb.toString(), "_")
    }
}
