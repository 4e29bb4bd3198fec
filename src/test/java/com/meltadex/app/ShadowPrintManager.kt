// A stand-in for the host's print service (Robolectric has none: PrintManager.print finds no service and prints nothing).
package com.meltadex.app

import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.print.PrintJob
import android.print.PrintManager
import java.io.File
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The platform's PrintManager on this host: print keeps the job the app hands over; [printed] then
 * runs its document adapter as the print spooler does (start, a first layout with no earlier
 * attributes, a write of all pages, finish) and gives the bytes it wrote.
 */
@Implements(PrintManager::class)
class ShadowPrintManager {
    class Job(val name: String, val adapter: PrintDocumentAdapter)

    @Implementation
    fun print(printJobName: String, documentAdapter: PrintDocumentAdapter, attributes: PrintAttributes?): PrintJob? {
        jobs += Job(printJobName, documentAdapter)
        return null
    }

    companion object {
        val jobs = mutableListOf<Job>()

        fun printed(job: Job): ByteArray {
            val attributes = PrintAttributes.Builder()
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(PrintAttributes.Resolution("default", "default", 300, 300))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                .build()
            var failure: CharSequence? = "not finished"
            job.adapter.onStart()
            job.adapter.onLayout(null, attributes, CancellationSignal(), object : PrintDocumentAdapter.LayoutResultCallback() {
                override fun onLayoutFinished(info: PrintDocumentInfo, changed: Boolean) { failure = null }
                override fun onLayoutFailed(error: CharSequence?) { failure = error }
            }, Bundle())
            check(failure == null) { "layout: $failure" }
            val out = File.createTempFile("print", ".pdf")
            failure = "not written"
            ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_READ_WRITE).use { pfd ->
                job.adapter.onWrite(arrayOf(PageRange.ALL_PAGES), pfd, CancellationSignal(), object : PrintDocumentAdapter.WriteResultCallback() {
                    override fun onWriteFinished(pages: Array<PageRange>) { failure = null }
                    override fun onWriteFailed(error: CharSequence?) { failure = error }
                })
            }
            job.adapter.onFinish()
            check(failure == null) { "write: $failure" }
            return out.readBytes().also { out.delete() }
        }
    }
}
