/*
 * Feeds a file's bytes unchanged to the Android print framework. createDocumentAdapter returns a
 * PrintDocumentAdapter whose layout step reports a document of unknown page count and whose write
 * step streams the whole file into the descriptor the framework supplies. The framework calls
 * onLayout before onWrite, and may repeat both.
 */
package print

import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo

import java.io.File
import java.io.FileOutputStream

class PdfPrinter {
    companion object {
        private val TAG = PdfPrinter::class.simpleName
    }

    fun createDocumentAdapter(file: File, name: String): PrintDocumentAdapter {
        return FileDocumentAdapter(name, file)
    }

    /**
     * Holds only the job name and file and keeps no state between layout and write, so each write
     * rereads the file from the start.
     */
    private class FileDocumentAdapter(
        private val name: String,
        private val file: File
    ) : PrintDocumentAdapter() {

        override fun onLayout(
            oldAttributes: PrintAttributes?,
            newAttributes: PrintAttributes,
            cancellationSignal: CancellationSignal,
            callback: LayoutResultCallback,
            extras: Bundle
        ) {

            // A cancelled layout is reported through onLayoutCancelled alone, without also calling
            // onLayoutFinished.
            if (cancellationSignal.isCanceled) {
                callback.onLayoutCancelled()
                return
            }

            // Page count is left unknown because the file is never parsed; the name becomes the
            // print job's document name.
            val builder = PrintDocumentInfo.Builder(name)
            builder.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
                .build()

            // Content layout reflow is complete
            callback.onLayoutFinished(builder.build(), newAttributes != oldAttributes)
        }

        override fun onWrite(
            pageRanges: Array<PageRange>,
            destination: ParcelFileDescriptor,
            cancellationSignal: CancellationSignal,
            callback: WriteResultCallback
        ) {

            // The whole file is copied whatever pageRanges asks for, and use closes both streams
            // even if the copy throws.
            try {
                file.inputStream().use { input ->
                    FileOutputStream(destination.fileDescriptor)
                        .use { output ->
                            input.copyTo(output)
                        }
                }

                // Cancellation is only checked after the copy, so a cancelled job still writes the
                // full file before reporting it.
                if (cancellationSignal.isCanceled) {
                    callback.onWriteCancelled()
                } else {
                    callback.onWriteFinished(arrayOf(PageRange.ALL_PAGES))
                }
            } catch (be: Exception) {
                // Any exception becomes a write failure; the message passed on may be null.
                callback.onWriteFailed(be.message)
            }
        }
    }
}
