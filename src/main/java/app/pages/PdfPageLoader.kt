/*
 * Reads PDF page sizes, keeping one PdfRenderer per file in a concurrent map. getPageSize opens or
 * reuses the renderer on subscription, then opens the page, takes its width and height and closes
 * it. closeAll closes each stored renderer and empties the map.
 */
package app.pages

import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import app.data.PageMetrics
import io.reactivex.Single
import java.io.File
import java.util.concurrent.ConcurrentHashMap

class PdfPageLoader() {
	private val renderers = ConcurrentHashMap<File, PdfRenderer>()

	private fun openRendererSource(file: File): Single<PdfRenderer> = Single.fromCallable {
		renderers.getOrPut(file) { openPdfRenderer(file) }
	}

	private fun loadPageSize(renderer: PdfRenderer, it: Int): Single<PageMetrics> = Single.fromCallable {
		renderer.openPage(it).let { page ->
			PageMetrics(page.width, page.height).also {
				page.close()
			}
		}
	}

	fun closeAll() {
		renderers.values.forEach {
			it.close()
		}
		renderers.clear()
	}

	fun getPageSize(file: File, pageIndex: Int): Single<PageMetrics> = openRendererSource(file)
		.flatMap { loadPageSize(it, pageIndex) }
}

/** Opens a renderer on the file; the descriptor is closed when the file is not a readable PDF. */
internal fun openPdfRenderer(file: File): PdfRenderer {
	val descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)
	try {
		return PdfRenderer(descriptor)
	} catch (e: Exception) {
		// No renderer took the descriptor, so it is closed before the exception is rethrown.
		descriptor.close()
		throw e
	}
}
