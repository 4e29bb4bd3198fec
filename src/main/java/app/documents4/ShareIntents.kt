/*
 * Builds Intents for camera capture, picking contacts or files, and sharing text or a PDF by
 * e-mail. For the e-mail share, the shared email folder is emptied, the file is copied into it,
 * and the copy is exposed through a FileProvider URI.
 */
package app.documents4

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import app.logging.Log2
import app.media.ContactKind
import app.util2.MimeType
import app.util2.FileUtils
import app.util2.TextFileUtils
import java.io.File
import java.io.IOException

/**
 * Относится к UI - создаёт интенты для различных системных окон.
 */
object ShareIntents {
    @JvmStatic
    @Throws(RuntimeException::class)
    fun createCameraIntent(context: Context, captureOutput: Uri): Intent {
        // Fails fast with a RuntimeException when no installed activity handles image capture.
        val imageToCaptureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (imageToCaptureIntent.resolveActivity(context.packageManager) == null)
            throw RuntimeException("No camera found")

        // The camera app writes the photo to captureOutput instead of returning it in

        // the result, so that URI must be writable by the camera app.
        return imageToCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, captureOutput)

    }

    @JvmStatic
    fun createPickIntent(kind: ContactKind): Intent =
        Intent(Intent.ACTION_PICK, kind.contentUri)

    /**
     * Always declares "application/pdf" and passes the URIs as a Parcelable list, even when there
     * is only one.
     */
    private fun createSendMultipleIntent(stream: ArrayList<Uri>): Intent =
        Intent(Intent.ACTION_SEND_MULTIPLE)
            .setType("application/pdf")
            .apply { putParcelableArrayListExtra(Intent.EXTRA_STREAM, stream) }

    /**
     * The main type comes from fileFilterType, and EXTRA_MIME_TYPES lists the accepted types;
     * AllImagesAndPDF, for example, flattens the image and PDF lists into one array.
     */
    @JvmStatic
    fun createGetContentIntent(
        fileFilterType: MimeType,
        allowMultiple: Boolean = false,
    ): Intent = Intent(Intent.ACTION_GET_CONTENT)
        .addCategory(Intent.CATEGORY_OPENABLE)
        .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple)
        .setType(fileFilterType.mimeType)
        .putExtra(
            Intent.EXTRA_MIME_TYPES, when (fileFilterType) {
                MimeType.All -> listOf(
                    TextFileUtils.imageMimeTypes,
                    TextFileUtils.pdfMimeTypes,
                    TextFileUtils.officeMimeTypes
                )
                MimeType.AllImages -> listOf(TextFileUtils.imageMimeTypes)
                MimeType.AllImagesAndPDF -> listOf(
                    TextFileUtils.imageMimeTypes,
                    TextFileUtils.pdfMimeTypes
                )
            }.flatten().toTypedArray()
        )

    @JvmStatic
    fun createEmailShareIntent(
        context: Context,
        file: File,
        subject: String?,
        subjectPrefix: String?,
        bodyMessage: String?
    ): Intent? {
        val paths = DocumentStorage.DocumentPaths
        // Emptying the folder first removes any earlier shared copy, so only this file remains
        // there.
        paths.clearEmailFolder()
        val stream: ArrayList<Uri> = ArrayList()
        // Kotlin string concatenation turns a null bodyMessage into "null"; prefix "Doc: ", file
        // "a.pdf" and message "Hi" give "Doc: a.pdf\nHi".
        val emailBody: String = (subjectPrefix ?: "") + file.name + "\n" + bodyMessage
        val inFile = File(file.absolutePath)
        val outFile = File(paths.emailFolder.path + "/" + file.name)
        // If the copy fails, no intent is built and null is returned.
        try {
            FileUtils.copyFile(inFile, outFile)
        } catch (e: IOException) {
            return null
        }
        // Uses the package name as the authority; FileProvider throws IllegalArgumentException
        // unless a provider with that authority covers the email folder.
        val uri: Uri = FileProvider.getUriForFile(
            context,
            context.packageName,
            outFile
        )
        Log2.debug("prepareToShareViaEmail", "Adding uri: $uri")
        stream.add(uri)
        return createSendMultipleIntent(stream).apply {
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, emailBody)
        }
    }

    @JvmStatic
    fun createTextShareIntent(body: String): Intent = Intent()
        .setAction(Intent.ACTION_SEND)
        .putExtra(Intent.EXTRA_TEXT, body)
        .setType("text/plain")
}
