/*
 * Decodes images from content Uris into bitmaps scaled to the screen and rotated by their EXIF
 * orientation, then saves them as PNG files. Photos, optionally turned gray, go to LocalStorage's
 * images directory, and signatures go to its signs directory, each in a file from
 * createUniqueFile. As a UriSource it also supplies a FileProvider Uri for a new sign file and a
 * Completable that wipes the signs directory.
 */
package app.documents6

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface
import app.errors.ImageLoadException
import app.logging.Log2
import app.util2.BitmapUtils
import app.util2.completableFromCallable
import app.util2.ioSingle
import app.util2.observableJust
import io.reactivex.Completable
import io.reactivex.Single
import java.io.File
import java.io.FileOutputStream

class ImageStore constructor(private val storage: LocalStorage, private val context: Context) :
    UriSource {

    /**
     * Read once per instance from system resources, so later rotation or resizing does not change
     * the scale target.
     */
    private val screenHeight: Int = Resources.getSystem().displayMetrics.heightPixels
    private val screenWidth: Int = Resources.getSystem().displayMetrics.widthPixels

    private fun createImageFile(): Single<File> =
        storage.imagesDir
                .map { storage.createUniqueFile(it) }

    private fun createSignFile(): Single<File> =
        storage.signsDir
                .map { storage.createUniqueFile(it) }

    private fun storeSignBitmap(bitmap: Bitmap): Single<Uri> =
        createSignFile().map {
            FileOutputStream(it).use {
                // PNG is lossless, so the quality value of 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
            }
            Uri.fromFile(it)
        }

    private fun toGrayscale(bmpOriginal: Bitmap): Single<Bitmap> =
            ioSingle {
                val width: Int
                val height: Int
                height = bmpOriginal.height
                width = bmpOriginal.width
                // RGB_565 has no alpha channel, so the gray copy carries no transparency.
                val bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
                val c = Canvas(bmpGrayscale)
                val paint = Paint()
                val cm = ColorMatrix()
                // A saturation of 0 maps each pixel to its luminance.
                cm.setSaturation(0f)
                val f = ColorMatrixColorFilter(cm)
                paint.colorFilter = f
                c.drawBitmap(bmpOriginal, 0f, 0f, paint)

                bmpGrayscale
            }

    private fun decodeBitmapFromUri(uri: Uri): Single<Bitmap> {
        return ioSingle {
            // A null descriptor or an image that cannot be decoded fails here, and the
            // onErrorResumeNext below turns either case into ImageLoadException.
            context.contentResolver.openFileDescriptor(uri, "r").use {
                it?.fileDescriptor?.let {
                    BitmapFactory.decodeFileDescriptor(it)
                }
            } ?: throw IllegalArgumentException("Required value was null.")
        }
                .map {
                    val bitmap = BitmapUtils.scale(it, screenWidth, screenHeight)
                    // The Uri is opened a second time to read the EXIF orientation.
                    return@map BitmapUtils.rotate(bitmap, imageOrientationRotation(context, uri))
                }
                .onErrorResumeNext { err: Throwable ->
                    Log2.error(Log2.simpleNameOf(this), "Couldn't get bitmap from uri: " + uri.path, err)
                    // A failure in decoding, scaling or rotating is logged with the Uri path and
                    // replaced by ImageLoadException, so subscribers do not see the original
                    // cause.
                    Single.error(ImageLoadException())
                }
    }

    private fun imageOrientationRotation(context: Context, uri: Uri): Float {
        val inputStream = context.contentResolver.openInputStream(uri)
        val ei = inputStream.use {
            it?.let { handle ->
                ExifInterface(handle).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
            } ?: ExifInterface.ORIENTATION_UNDEFINED
        }

        // For example, ORIENTATION_ROTATE_270 gives 270f, while flipped, transposed, normal or
        // missing orientations all give 0f.
        return when (ei) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> 0f
        }
    }

    /**
     * observableJust wraps an unfiltered bitmap so that both branches give a Single for flatMap.
     */
    fun storeFromUri(uri: Uri, isNeedFilter: Boolean): Single<Uri> {
        return decodeBitmapFromUri(uri)
                .flatMap { if (isNeedFilter) toGrayscale(it) else it.observableJust() }
                .flatMap(::storeBitmapToLocalStorage)
    }

    fun storeBitmapToLocalStorage(bitmap: Bitmap): Single<Uri> {
        return createImageFile()
                .map {
                    FileOutputStream(it).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                    Uri.fromFile(it)
                }
    }

    override fun resolve(uri: Uri): Single<Uri> {
        return decodeBitmapFromUri(uri).flatMap(::storeSignBitmap)
    }

    /**
     * Each read creates a new sign file, and the FileProvider authority is the package name, which
     * has to match the provider the app declares.
     */
    override val root: Single<Uri> get() = createSignFile().map {
        FileProvider.getUriForFile(
                context,
                context.packageName,
                it
        )
    }

    override val updates: Completable get() {
        return storage.signsDir
                .flatMapCompletable {
                    completableFromCallable {
                        // Runs on each subscription and removes the signs directory together with
                        // its contents.
                        File(it).deleteRecursively()
                    }
                }
    }
}
