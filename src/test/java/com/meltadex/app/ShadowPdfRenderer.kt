// A stand-in for the host's PDF renderer (Robolectric has no pdfium): page count and page sizes read from the PDF, pages render blank.
package com.meltadex.app

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.FileInputStream

/**
 * The platform's PdfRenderer on this host: the pages are the PDF's page objects, each as large as
 * its MediaBox (points; US Letter when it has none); rendering draws nothing onto the bitmap.
 */
@Implements(PdfRenderer::class)
class ShadowPdfRenderer {
    @RealObject
    private lateinit var real: PdfRenderer

    var sizes: List<Pair<Int, Int>> = emptyList()
        private set

    @Implementation
    protected fun __constructor__(input: ParcelFileDescriptor) {
        val text = String(FileInputStream(input.fileDescriptor).readBytes(), Charsets.ISO_8859_1)
        val pages = Regex("/Type\\s*/Page(?![a-zA-Z])").findAll(text).map { page ->
            // The MediaBox of the page object, the one nearest after "/Type /Page".
            val box = Regex("/MediaBox\\s*\\[\\s*([-0-9.]+)\\s+([-0-9.]+)\\s+([-0-9.]+)\\s+([-0-9.]+)\\s*]")
                .find(text.substring(page.range.first).substringBefore("endobj"))
            box?.groupValues?.let { g -> (g[3].toFloat() - g[1].toFloat()).toInt() to (g[4].toFloat() - g[2].toFloat()).toInt() }
                ?: (612 to 792)
        }.toList()
        if (pages.isEmpty()) throw java.io.IOException("not a PDF")
        sizes = pages
    }

    @Implementation
    fun getPageCount(): Int = sizes.size

    @Implementation
    fun openPage(index: Int): PdfRenderer.Page =
        ReflectionHelpers.callConstructor(
            PdfRenderer.Page::class.java,
            ClassParameter.from(PdfRenderer::class.java, real),
            ClassParameter.from(Int::class.javaPrimitiveType, index),
        )

    @Implementation
    fun close() = Unit

    /** A page of the shadowed renderer. */
    @Implements(PdfRenderer.Page::class)
    class ShadowPage {
        private var size = 612 to 792
        private var index = 0

        @Implementation
        protected fun __constructor__(renderer: PdfRenderer, index: Int) {
            this.index = index
            size = Shadow.extract<ShadowPdfRenderer>(renderer).sizes[index]
        }

        @Implementation
        fun getIndex(): Int = index

        @Implementation
        fun getWidth(): Int = size.first

        @Implementation
        fun getHeight(): Int = size.second

        @Implementation
        fun render(destination: Bitmap, destClip: Rect?, transform: Matrix?, renderMode: Int) = Unit

        @Implementation
        fun close() = Unit
    }
}
