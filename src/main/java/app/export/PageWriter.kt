/*
 * Declares writing to an OutputStream from raw bytes or from a file path, for a rectangle set by
 * x, y, width and height, with antialias and quality settings; the path variant adds dpi, and both
 * may throw IOException.
 */
package app.export

import android.content.Context
import java.io.IOException
import java.io.OutputStream

interface PageWriter {

    @Throws(IOException::class)
    fun writeBytes(
        context: Context,
        bytes: ByteArray,
        output: OutputStream,
        x: Int, y: Int,
        width: Int, height: Int,
        antialias: Boolean,
        quality: Int
    )

    @Throws(IOException::class)
    fun writeFile(
        context: Context,
        path: String,
        output: OutputStream,
        x: Int, y: Int,
        width: Int, height: Int,
        antialias: Boolean,
        quality: Int,
        dpi: Int
    )

    fun getType(): Int
}
