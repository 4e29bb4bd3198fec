/*
 * Compresses an image file, either back to the caller as bytes or into a file whose path is
 * returned. Both public methods only schedule the private worker on the shared executor. Each
 * worker reads positional arguments, optionally takes the rotation from EXIF, swaps width and
 * height for 90 or 270, adds the caller's rotation, and calls the format handler's writeFile with
 * the source path. Every outcome ends in exactly one finish call, with null for an unsupported
 * format or any exception.
 */
package compress

import android.content.Context
import channel.MethodCall
import channel.MethodChannel
import config.DebugConfig
import app.debug.DebugLog
import exif.ExifReader
import app.registry.ActionRegistry
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

class FileCompressTask(private val call: MethodCall, result: MethodChannel.Result) : CompressTask(result) {

    /**
     * Argument order here: 0 path, 1 and 2 min width and height, 3 quality, 4 rotate, 5
     * auto-correct flag, 6 format, 7 keep-EXIF, 8 inSampleSize, 9 retries.
     */
    private fun compressFileToBytes(context: Context) {
        val arguments = call.arguments as List<*>
        val path = arguments[0] as String
        var minWidth = arguments[1] as Int
        var minHeight = arguments[2] as Int
        val quality = arguments[3] as Int
        val rotate = arguments[4] as Int
        val autoCorrectionAngle = arguments[5] as Boolean
        val format = arguments[6] as Int
        val keepExif = arguments[7] as Boolean
        val inSampleSize = arguments[8] as Int
        val numberOfRetries = arguments[9] as Int

        // The format is checked before any file read, so an unsupported format never touches the
        // file.
        val handler = ActionRegistry.findByType(format)
        if (handler == null) {
            DebugLog.log("No support format.")
            finish(null)
            return
        }

        var targetRotate = 0
        if (autoCorrectionAngle) {
            val file = File(path)
            // The whole file is read only to get the EXIF orientation; writeFile reads the path
            // again itself. A read failure answers null.
            val imageBytes = try {
                file.readBytes()
            } catch (e: Exception) {
                finish(null)
                return
            }
            val exifReader = ExifReader
            val orientation = exifReader.readOrientation(imageBytes)
            targetRotate = orientation
        }

        // A sideways orientation swaps the target dimensions.
        val tempRotate = targetRotate
        if (tempRotate == 90 || tempRotate == 270) {
            val temp = minWidth
            minWidth = minHeight
            minHeight = temp
        }

        // Example: EXIF 270 plus rotate 90 passes 360 unchanged.
        targetRotate = rotate + tempRotate

        val outputStream = ByteArrayOutputStream()
        try {
            handler.writeFile(context, path, outputStream, minWidth, minHeight, quality, targetRotate, keepExif, inSampleSize, numberOfRetries)
            finish(outputStream.toByteArray())
        } catch (e: Exception) {
            if (DebugConfig.verbose.isEnabled()) {
                e.printStackTrace()
            }

            finish(null)
        } finally {
            outputStream.close()
        }
    }

    /**
     * Same flow, but the handler writes straight into targetPath and the result is that path
     * string.
     */
    private fun compressFileToFile(context: Context) {
        val arguments = call.arguments as List<*>
        val path = arguments[0] as String
        var minWidth = arguments[1] as Int
        var minHeight = arguments[2] as Int
        val quality = arguments[3] as Int
        // targetPath at index 4 shifts rotate, the flag, format, keep-EXIF, inSampleSize and
        // retries one position later than in compressFileToBytes.
        val targetPath = arguments[4] as String
        val rotate = arguments[5] as Int
        val autoCorrectionAngle = arguments[6] as Boolean

        var targetRotate = 0
        if (autoCorrectionAngle) {
            val exifReader = ExifReader
            // Orientation comes from the file itself, and is read before the format is checked.
            val orientation = exifReader.readFileOrientation(File(path))
            targetRotate = orientation
        }

        val format = arguments[7] as Int
        val keepExif = arguments[8] as Boolean
        val inSampleSize = arguments[9] as Int
        val numberOfRetries = arguments[10] as Int

        val handler = ActionRegistry.findByType(format)
        if (handler == null) {
            DebugLog.log("No support format.")
            finish(null)
            return
        }

        // A sideways orientation swaps the target dimensions.
        val tempRotate = targetRotate
        if (tempRotate == 90 || tempRotate == 270) {
            val temp = minWidth
            minWidth = minHeight
            minHeight = temp
        }

        targetRotate = tempRotate + rotate

        var outputStream: OutputStream? = null
        try {
            // FileOutputStream creates or truncates targetPath; failing to open it also lands in
            // the catch and answers null.
            outputStream = FileOutputStream(File(targetPath))
            handler.writeFile(context, path, outputStream, minWidth, minHeight, quality, targetRotate, keepExif, inSampleSize, numberOfRetries)
            finish(targetPath)
        } catch (e: Exception) {
            if (DebugConfig.verbose.isEnabled()) {
                e.printStackTrace()
            }

            finish(null)
        } finally {
            // The stream is still null if opening it threw, so only an opened stream is closed.
            if (outputStream != null) {
                outputStream.close()
            }
        }
    }

    /**
     * Result is the compressed bytes, delivered later on the main thread.
     */
    fun compressToBytes(context: Context) {
        getExecutor().execute { compressFileToBytes(context) }
    }

    /**
     * Result is targetPath, delivered later on the main thread.
     */
    fun compressToFile(context: Context) {
        getExecutor().execute { compressFileToFile(context) }
    }
}
