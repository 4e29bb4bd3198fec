/*
 * Decodes camera photos downsampled against a 612×792 target, optionally desaturates them, and
 * exposes the work as Rx streams. decodeBitmapRx only decodes, on whatever scheduler the
 * subscriber uses. decodeBitmapRxOnIo runs on the IO scheduler, turns landscape images upright,
 * round-trips them through JPEG, and deletes the source file. Two helpers prepare output paths.
 */
package app.documents4

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import app.documents6.FileUtils
import app.logging.Log2
import app.media.BitmapLoader
import app.util2.BitmapUtils
import app.util2.TextFileUtils
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

/**
 * Масштабирование и преобразование фотографий, сделанных с камеры.
 */
object PhotoProcessor {

    private val TAG = PhotoProcessor::class.java.simpleName

    /**
     * An IOException yields a blank 1×1 bitmap instead of an error, so the stream still emits an
     * image.
     */
    private fun decodeScaledBitmap(
        pathToImage: String,
        addImageEffect: Boolean,
    ): Bitmap {
        val bitmap: Bitmap
        try {
            bitmap = BitmapLoader.decodeSampled(
                File(pathToImage),
                612,
                792
            )
        } catch (e: IOException) {
            e.printStackTrace()
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        }
        return if (addImageEffect) {
            toGrayscale(bitmap)
        } else {
            bitmap
        }
    }

    /**
     * fromCallable defers decoding until subscription, and no scheduler is set here.
     */
    fun decodeBitmapRx(
        pathToImage: String,
        addImageEffect: Boolean,
    ): Observable<Bitmap?> {
        return Observable.fromCallable { decodeScaledBitmap(pathToImage, addImageEffect) }
    }

    fun decodeBitmapRxOnIo(
        pathToImage: String,
        addImageEffect: Boolean,
    ): Single<Bitmap?> {
        return Single.fromCallable { processCapturedPhoto(pathToImage, addImageEffect) }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Decodes the image, rotates it 90° when it is wider than tall, and optionally grays it. It
     * then compresses the result to JPEG at quality 70 in memory, decodes it back, and repeats the
     * rotate and gray checks on that copy.
     */
    private fun processCapturedPhoto(
        pathToImage: String,
        addImageEffect: Boolean,
    ): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            bitmap = BitmapLoader.decodeSampled(
                File(pathToImage),
                612,
                792
            )
            if (bitmap != null) {
                if (bitmap.width > bitmap.height) {
                    bitmap = BitmapUtils.rotate(bitmap, 90f)
                }
                if (addImageEffect) {
                    bitmap = toGrayscale(bitmap)
                }
            }

            val stream = ByteArrayOutputStream()
            bitmap!!.compress(Bitmap.CompressFormat.JPEG, 70, stream)
            var bm = BitmapFactory.decodeStream(
                ByteArrayInputStream(
                    stream.toByteArray()
                )
            )
            if (bm != null) {
                if (bm.width > bm.height) {
                    bm = BitmapUtils.rotate(bm, 90f)
                }
                if (addImageEffect) {
                    bm = toGrayscale(bm)
                }
            }

            // The source photo is deleted only on this path; after an IOException it is kept, and
            // the first bitmap or a 1×1 blank is returned.
            val deleted = File(pathToImage).delete()
            Log2.debug(
                TAG,
                "Bitmap was gotten from taken photo. Original image is deleted : $deleted "
            )
            return bm
        } catch (e: IOException) {
            e.printStackTrace()
            return bitmap ?: Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        }

    }

    /**
     * Draws the source through a zero-saturation color matrix onto a new RGB_565 bitmap, which has
     * no alpha channel.
     */
    private fun toGrayscale(src: Bitmap): Bitmap {
        val dst =
            Bitmap.createBitmap(src.width, src.height, Bitmap.Config.RGB_565)
        val canvas = Canvas(dst)
        val paint = Paint()
        val cm = ColorMatrix()
        cm.setSaturation(0f)
        val f = ColorMatrixColorFilter(cm)
        paint.colorFilter = f
        canvas.drawBitmap(src, 0f, 0f, paint)
        return dst
    }

    /**
     * documentId's name without its extension, as a PDF in filePath ("a.pdf" gives filePath + "a.pdf");
     * filePath must end with a separator.
     */
    fun buildPdfPath(filePath: String, documentId: String): String {
        val id = documentId.substringBeforeLast(".")
        // Creates the target folder first so the returned path can be written at once; the mkdirs
        // result is ignored.
        File(filePath).mkdirs()
        return filePath + id + ".pdf"
    }

    /**
     * Returns the File even when createNewFile threw, so callers cannot assume the file exists.
     */
    fun createPdfFile(filePath: String, documentId: String): File {
        FileUtils.createDirectory(documentId)
        val pathName = TextFileUtils.buildJpgPath(documentId, filePath)
        val file = File(pathName)
        try {
            file.createNewFile()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return file
    }
}
