// A stand-in for the host's PDF writer (Robolectric has no PDF backend, so a page's canvas can't be made): pages drawn on a bitmap, written as blank pages of their sizes.
package com.meltadex.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.pdf.PdfDocument
import com.meltadex.app.documents.Docs
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.OutputStream

/**
 * The platform's PdfDocument on this host: each started page draws on a bitmap of its size, and
 * writeTo writes a real PDF of as many blank pages, each of its page's size; what was drawn is not kept.
 */
@Implements(PdfDocument::class)
class ShadowPdfDocument {
    private val pages = mutableListOf<Pair<Int, Int>>()

    @Implementation
    fun startPage(info: PdfDocument.PageInfo): PdfDocument.Page {
        pages += info.pageWidth to info.pageHeight
        val canvas = Canvas(Bitmap.createBitmap(info.pageWidth, info.pageHeight, Bitmap.Config.ARGB_8888))
        return ReflectionHelpers.callConstructor(
            PdfDocument.Page::class.java,
            ClassParameter.from(Canvas::class.java, canvas),
            ClassParameter.from(PdfDocument.PageInfo::class.java, info),
        )
    }

    @Implementation
    fun finishPage(page: PdfDocument.Page) = Unit

    @Implementation
    fun writeTo(out: OutputStream) = out.write(Docs.pdf(sizes = pages))

    @Implementation
    fun close() = Unit
}
