/*
 * Compresses an in-memory image on the shared executor and answers the channel with the encoded
 * bytes, or null on any failure. compressBytes only schedules compressBytesToBytes, which reads
 * nine positional arguments and can take the rotation from the image's EXIF orientation. It swaps
 * the target width and height for a sideways orientation, adds the caller's rotation and hands
 * everything to the handler registered for the format code.
 */
package compress

import android.content.Context
import channel.MethodCall
import channel.MethodChannel
import com.fluttercandies.flutter_image_compress.exception.CompressError
import config.DebugConfig
import app.debug.DebugLog
import exif.ExifReader
import app.registry.ActionRegistry
import java.io.ByteArrayOutputStream

class BytesCompressTask(private val call: MethodCall, result: MethodChannel.Result) : CompressTask(result) {

    private fun compressBytesToBytes(context: Context) {
        // Positions are fixed: 0 image bytes, 1 and 2 min width and height, 3 quality, 4 rotate, 5
        // auto-correct flag, 6 format code, 7 keep-EXIF flag, 8 inSampleSize.
        val arguments = call.arguments as List<*>
        val imageBytes = arguments[0] as ByteArray
        var minWidth = arguments[1] as Int
        var minHeight = arguments[2] as Int
        val quality = arguments[3] as Int
        val rotate = arguments[4] as Int
        val autoCorrectionAngle = arguments[5] as Boolean
        val format = arguments[6] as Int
        val keepExif = arguments[7] as Boolean
        val inSampleSize = arguments[8] as Int

        var targetRotate = 0
        if (autoCorrectionAngle) {
            val exifReader = ExifReader
            val orientation = exifReader.readOrientation(imageBytes)
            targetRotate = orientation
        }

        // A sideways orientation swaps the target dimensions.
        val tempRotate = targetRotate
        // Example: orientation 90 with 1920 by 1080 requested gives minWidth 1080 and minHeight
        // 1920.
        if (tempRotate == 90 || tempRotate == 270) {
            val temp = minWidth
            minWidth = minHeight
            minHeight = temp
        }

        // A format code with no registered handler ends the task with a null result.
        val handler = ActionRegistry.findByType(format)
        if (handler == null) {
            DebugLog.log("No support format.")
            finish(null)
            return
        }

        // The caller's rotation is added after the swap check, so it never swaps dimensions; the
        // sum is not reduced modulo 360, so 270 plus 180 passes 450.
        targetRotate += rotate

        val outputStream = ByteArrayOutputStream()
        try {
            handler.writeBytes(context, imageBytes, outputStream, minWidth, minHeight, quality, targetRotate, keepExif, inSampleSize)
            finish(outputStream.toByteArray())
        } catch (e: CompressError) {
            DebugLog.log(e.message)
            if (DebugConfig.verbose.isEnabled()) {
                e.printStackTrace()
            }

            finish(null)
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
     * Returns at once; the result arrives later through finish.
     */
    fun compressBytes(context: Context) {
        getExecutor().execute { compressBytesToBytes(context) }
    }
}
