/*
 * Stores signature images and picked content as encrypted files in a given directory and deletes
 * them, each as an RxJava source. Public methods wrap private workers in fromCallable, so the file
 * work runs only on subscription and again for each subscription. Every writer goes through
 * createFile and then writeEncrypted. It then writes the bytes raw or, above 500000 bytes,
 * recompresses them through compressBitmap, and emits the file's absolute path.
 */
package app.cache

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Base64
import app.util2.TextFileUtils
import crypto.CipherUtil
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import java.io.File
import java.io.FileNotFoundException
import java.io.OutputStream
import javax.crypto.CipherOutputStream

class LocalSignFileStore(private val context: Context) : SignFileStore {
    override fun writeSignFile(signFile: SignFile, dir: String): Observable<String> {
        return Observable.fromCallable { writeBase64Image(signFile, dir) }
    }

    override fun saveBitmap(bitmap: Bitmap, dir: String): Single<String> {
        return Single.fromCallable { writeBitmapFile(dir, bitmap) }
    }

    override fun saveUri(uri: Uri, dir: String): Single<String> {
        return Single.fromCallable { copyUriToFile(uri, dir) }
    }

    override fun deleteFile(path: String): Observable<Unit> {
        return Observable.fromCallable { TextFileUtils.deleteFileOrDir(path) }
            .onErrorResumeNext(FileNotFoundHandler)
    }

    private fun writeBase64Image(signFile: SignFile, dir: String): String {
        // Flag 0 is Base64.DEFAULT. The id becomes the file name, so the same id in the same dir
        // always targets the same file.
        val imageBytes = Base64.decode(signFile.base64, 0)
        val file = createFile(dir, "${signFile.id}.png")
        // Example: 600000 decoded bytes exceed the limit and are stored as a recompressed bitmap,
        // while 400000 bytes are written unchanged.
        writeEncrypted(file) { stream ->
            // Large images are re-encoded as compressed bitmaps
            if (imageBytes.size > 500000) {
                val bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.size)
                compressBitmap(bitmap, stream)
            } else {
                stream.write(imageBytes)
            }
        }
        return file.absolutePath
    }

    private fun copyUriToFile(uri: Uri, dir: String): String {
        openStream(uri).use { input ->
            input.available()
            val file = createFile(dir)
            // The size comes from the file descriptor, not the stream. When no descriptor is
            // returned it is 0, so the content is copied unchanged.
            val size = getFileSize(uri)

            writeEncrypted(file) { stream ->
                if (size > 500000L) {
                    val bitmap = BitmapFactory.decodeStream(input)
                    compressBitmap(bitmap, stream)
                } else {
                    input.copyTo(stream)
                }
            }

            return file.absolutePath
        }
    }

    private fun writeBitmapFile(dir: String, bitmap: Bitmap): String {
        val file = createFile(dir)
        // Bitmaps passed in directly are always stored as PNG at quality 100, whatever their size,
        // and are not recycled here.
        writeEncrypted(file) { stream ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
        }
        return file.absolutePath
    }

    /**
     * The caller's write runs inside use, so the stream is flushed after a successful write and
     * closed in every case. Closing a CipherOutputStream writes the cipher's final block.
     */
    private fun writeEncrypted(file: File, write: (CipherOutputStream) -> Unit) {
        CipherUtil(context).openEncryptedStream(file).use {
            write(it)
            it.flush()
        }
    }

    /**
     * The bitmap is recycled in finally, so it must not be used after this call, even when
     * compression fails. Quality defaults to 70.
     */
    fun compressBitmap(bitmap: Bitmap, stream: OutputStream, quality: Int = 70) {
        try {
            bitmap.compress(ImageFormats.compressFormat, quality, stream)
        } finally {
            bitmap.recycle()
        }
    }

    private fun getFileSize(uri: Uri): Long {
        return context.contentResolver.openFileDescriptor(uri, "r")?.use { it.statSize } ?: 0
    }

    private fun openStream(uri: Uri) = context.contentResolver.openInputStream(uri)
        ?: throw IllegalArgumentException("Cannot open input stream for uri: $uri")

    /**
     * The default name is the current time in milliseconds plus .png. mkdirs creates any missing
     * parent directories before createNewFile.
     */
    private fun createFile(parent: String, name: String = "${System.currentTimeMillis()}.png"): File {
        val file = File(parent, name)
        file.parentFile?.mkdirs()
        file.createNewFile()
        return file
    }

    // A missing file counts as already deleted
    private object FileNotFoundHandler : Function1<Throwable, ObservableSource<out Unit>> {
        /**
         * Any other error is passed on unchanged, so real deletion failures still reach the
         * subscriber.
         */
        override fun invoke(throwable: Throwable): ObservableSource<out Unit> {
            return if (throwable is FileNotFoundException) Observable.just(Unit) else Observable.error(throwable)
        }
    }
}
