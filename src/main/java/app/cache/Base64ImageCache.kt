/*
 * Turns an image path into Base64 text, taking the raw file bytes when isEncrypted is false and
 * otherwise a Glide-loaded bitmap re-encoded as PNG. getEncodedImage runs this inside a Single,
 * consulting an LruCache keyed by path and flag and filling misses under one shared lock.
 */
package app.cache

import android.content.Context
import android.graphics.Bitmap
import android.util.Base64
import android.util.LruCache
import app.util2.callableToSingle
import com.bumptech.glide.Glide
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream

class Base64ImageCache(private val context: Context) {

    private val lock = Any()
    private val cacheSize = 6
    /**
     * LruCache counts each entry as one unit by default, so at most six encoded strings are kept.
     */
    private val cache = LruCache<CacheKey, String>(cacheSize)

    private fun compressBitmap(bitmap: Bitmap): ByteArray {
        return ByteArrayOutputStream().use { stream ->
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            return@use stream.toByteArray()
        }
    }

    private fun readFileBytes(path: String): ByteArray {
        return FileInputStream(File(path)).use { it.readBytes() }
    }

    private fun downloadBitmapBytes(path: String): ByteArray {
        // Int.MIN_VALUE requests the image in its original size
        val request = Glide.with(context)
            .asBitmap()
            .dontTransform()
            .override(Int.MIN_VALUE)
            .signature(com.bumptech.glide.signature.ObjectKey(path))
            .load(path)

        val future = request.submit()
        // Blocks the calling thread until Glide finishes; a failed load surfaces as an exception
        // from get.
        val bitmap = future.get()
        return compressBitmap(bitmap)
    }

    fun getEncodedImage(path: String, isEncrypted: Boolean = true): io.reactivex.Single<String> {
        return callableToSingle {
            val key = CacheKey(path, isEncrypted)
            var encoded = cache[key]
            if (encoded == null) {
                synchronized(lock) {
                    // Checked again inside the lock so a thread that waited here reuses the string
                    // another thread just stored instead of loading it twice.
                    encoded = cache[key]
                    if (encoded == null) {
                        val bytes = if (isEncrypted) downloadBitmapBytes(path) else readFileBytes(path)
                        encoded = Base64.encodeToString(bytes, Base64.DEFAULT)
                        cache.put(key, encoded)
                    }
                }
            }

            // Kept locally rather than read again from the cache, so an entry evicted meanwhile
            // cannot make this null.
            return@callableToSingle encoded
        }
    }

    private data class CacheKey(val path: String, val isEncrypted: Boolean)

}
