/*
 * Turns one photo into a one-page PDF under the user's root directory and emits the saved path
 * through a Single. Both entry points pair a decoded bitmap with an output path and pass it to
 * convertStream. convertStream runs on the io scheduler, writes the page and recycles the bitmap
 * afterwards. The feature flag value is read on each decode. Write failures emit an empty string,
 * not an error.
 */
package app.download

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.pdf.PdfDocument
import app.documents4.BitmapToRender
import app.documents4.DocumentStorage
import app.documents4.PhotoProcessor
import app.documents4.TempFileManager
import app.documents6.FileUtils
import app.logging.Log2
import app.media.DateFormatter
import app.prefs.FeatureFlagStore
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.FileOutputStream
import java.io.IOException
import kotlin.jvm.internal.Ref

class PdfConverter(
    private val api: FeatureFlagStore
) {

    /**
     * Converts original photo to pdf.
     *
     * @param storedFile the input photo to convert
     * @return path to pdf file, or an empty string if saving failed
     */
    fun convertScreenshot(storedFile: TempFileManager.StoredFile): Single<String> {
        val outputPath =
            DocumentStorage.userRootDir.path + "/" + DateFormatter.instance.formatFileStamp(System.currentTimeMillis()) + ".pdf"

        val bitmapSource = PhotoProcessor
            .decodeBitmapRxOnIo(storedFile.path, isEnabled)
            .map { BitmapToRender(it, outputPath) }

        return convertStream(bitmapSource)
    }

    /**
     * The PDF name comes from the source file's name, made unique in the documents directory, and
     * the bitmap is decoded by blocking inside map.
     */
    fun convertFile(photoPath: String): Single<String> =
        FileUtils.getFileNameAsync(photoPath)
            .map { fileName ->
                val documentsPath = DocumentStorage.userRootDir.path + "/"
                val profile = PhotoProcessor

                val titleWithExt = FileUtils.uniqueFileName(fileName, ".pdf", documentsPath)

                BitmapToRender(
                    filePath = profile.buildPdfPath(documentsPath, titleWithExt),
                    bitmap = profile.decodeBitmapRx(photoPath, isEnabled).blockingFirst()
                )
            }
            .let { convertStream(it) }

    /**
     * The ObjectRef lets doFinally reach the bitmap, so it is recycled after success, error or
     * disposal; a null bitmap emits an empty string without saving.
     */
    private fun convertStream(single: Single<BitmapToRender>): Single<String> {
        // the decoded bitmap is recycled once the conversion has finished
        val needRecycle = Ref.ObjectRef<Bitmap?>()
        return single.subscribeOn(Schedulers.io())
            .flatMap { data ->
                needRecycle.element = data.bitmap
                needRecycle.element
                    ?.let { Single.fromCallable { savePage(it, data) } }
                    ?: Single.just("")
            }
            .doFinally { needRecycle.element?.recycle() }
    }

    private val isEnabled: Boolean
        get() = api.isEnabled()

    private fun savePage(bitmap: Bitmap, data: BitmapToRender): String =
        savePdf(bitmap, data.filePath)

    private fun savePdf(bitmap: Bitmap, imagesPath: String): String {
        val name = imagesPath

        val pdfDocument = PdfDocument()
        // The page matches the bitmap's pixel size, so a 1080x1920 bitmap fills a 1080x1920 page,
        // numbered 1, unscaled.
        val pageInfo = PdfDocument.PageInfo.Builder(bitmap.width, bitmap.height, 1).create()
        val page = pdfDocument.startPage(pageInfo)
        val canvas: Canvas = page.canvas
        val paint = Paint()
        val rect = Rect(0, 0, bitmap.width, bitmap.height)
        canvas.drawBitmap(bitmap, null, rect, paint)
        pdfDocument.finishPage(page)
        var check: Boolean
        try {
            val fullpath = name
            FileOutputStream(fullpath).use { pdfDocument.writeTo(it) }
            check = true
            Log2.debug(Log2.simpleNameOf(this), "document bitmap was converted to PDF")
            Log2.debug(Log2.simpleNameOf(this), "PDF document was saved in $fullpath")
        } catch (e: IOException) {
            e.printStackTrace()
            check = false
        } finally {
            pdfDocument.close()
        }
        // check is true only when writeTo finished without an IOException; the document is closed
        // either way.
        return if (!check) "" else name
    }
}
