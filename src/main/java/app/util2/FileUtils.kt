/*
 * File helpers for size checks, copying, export to Downloads and type classification. Size checks
 * throw WrappedHttpError carrying a Text2 message. copyFile tries a channel transfer first and
 * falls back to a RandomAccessFile copy on any exception. createDownloadUri writes a copy through
 * MediaStore on Android Q and later, or straight into the public Downloads directory with a
 * FileProvider URI before that.
 */
package app.util2

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import app.errors2.WrappedHttpError
import app.logging.Log2
import app.media.MenuItem2
import app.media.Strings
import app.navigation.Text2
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.io.RandomAccessFile
import java.util.Locale

fun File.checkFileSize(maxSize: Long, errorMessage: (() -> Text2)?) {
    // The custom message applies only to the too-large case; a file under 384 bytes always gets
    // the fixed too-small message.
    val errorT2 = errorMessage?.invoke() ?: Text2.StringRes(Strings.fileTooLargeRes)
    if (length() > maxSize) throw WrappedHttpError(errorT2)
    else if (isTooSmall()) throw WrappedHttpError(Text2.StringRes(Strings.fileTooSmallRes))
}

fun File.copyFile(destination: File) {
    // Opening a FileOutputStream on the source's own path would truncate it, so that case returns
    // early.
    if (path == destination.path) return
    val input = FileInputStream(this)
    val output = FileOutputStream(destination)
    val inChannel = input.channel
    val outChannel = output.channel
    try {
        inChannel.transferTo(0, inChannel.size(), outChannel)
    } catch (e: Exception) {
        Log2.debug(Log2.tag(this), "File cannot be copied. RandomAccess copying will be used")
        // Runs while both streams are still open; the fallback opens its own RandomAccessFile
        // handles.
        copyFileRandomAccess(destination)
    } finally {
        input.close()
        output.close()
        inChannel.close()
        outChannel.close()
    }
}

fun File.copyFileRandomAccess(destination: File) {
    val source = RandomAccessFile(this, "r")
    val target = RandomAccessFile(destination, "rw")
    try {
        target.seek(0)
        // Copies one byte per read and write, for length() bytes starting at offset 0.
        for (ch in 0 until length()) target.write(source.read())
    } catch (e: IOException) {
        Log2.error("ContentValues", "RandomAccess copying failed", e)
        throw e
    } finally {
        source.close()
        target.close()
    }
}

fun File.isEmpty() = length() == 0L

fun File.isTooSmall() = length() < 384

/**
 * It saves the file into download folders.
 * Returns URI for further reference or for sharing.
 */
fun File.createDownloadUri(context: Context, pdfName: String): Uri? {
    val resolver: ContentResolver = context.getContentResolver()

    // Example: report.pdf at a time ending in 123 gives report_123, and then ensurePdfExtension is
    // applied.
    val name = pdfName.removeSuffix(".pdf") + "_" + System.currentTimeMillis().toString().takeLast(3)
    val uri: Uri?
    val stream: OutputStream?
    val filename = TextFileUtils.ensurePdfExtension(name)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        val values = ContentValues()
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, filename)
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS)
        // insert can return null, in which case nothing is written and null is returned.
        uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
        stream = if (uri != null) {
            resolver.openOutputStream(uri)
        } else {
            null
        }
    } else {
        val pdfDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            .toString()
        // Slashes become underscores so the name stays a single entry inside the Downloads
        // directory.
        val file = java.io.File(pdfDir, filename.replace('/', '_'))
        uri = FileProvider.getUriForFile(context, context.packageName, file)
        stream = FileOutputStream(file)
    }
    // Both streams are closed by use once the copy finishes.
    stream?.use { out -> FileInputStream(this).use { it.copyTo(out) } }
    return uri
}

fun File.getFileType(): MenuItem2 {
    // When extension is empty, the text after the last dot of the whole path is used instead.
    val fileExtension = if (extension.isEmpty()) path.substringAfterLast(".")
    else extension
    return if (isDirectory) MenuItem2.ThirdOption else
        when (fileExtension.lowercase(Locale.getDefault())) {
            "doc" -> MenuItem2.FirstOption
            "docx" -> MenuItem2.SecondOption
            "jpeg", "image/jpeg" -> MenuItem2.FourthOption
            "jpg" -> MenuItem2.FifthOption
            "pdf" -> MenuItem2.SixthOption
            "png" -> MenuItem2.SeventhOption
            else -> MenuItem2.EighthOption
        }
}
