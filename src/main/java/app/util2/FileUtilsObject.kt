package app.util2

import android.content.Context
import android.net.Uri
import app.media.MenuItem2
import app.navigation.Text2
import java.io.File

/**
 * The file helpers of FileUtils.kt, called in the form FileUtils.name(file, ...).
 */
object FileUtils {
    fun copyFile(source: File, destination: File) = source.copyFile(destination)

    fun isTooSmall(file: File): Boolean = file.isTooSmall()

    fun createDownloadUri(file: File, context: Context, pdfName: String): Uri? =
        file.createDownloadUri(context, pdfName)

    fun checkFileSize(file: File, maxSize: Long, errorMessage: (() -> Text2)?) =
        file.checkFileSize(maxSize, errorMessage)

    fun getFileType(file: File): MenuItem2 = file.getFileType()
}
