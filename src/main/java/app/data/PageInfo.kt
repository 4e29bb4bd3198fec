/*
 * Describes one page and its source file; unless given, id is the high 64 bits of a new random
 * UUID.
 */
package app.data

import java.util.UUID

data class PageInfo(
    val pdfFileInfo: PdfFileInfo?,
    val pageIndex: Int,
    val pageIndexOfTotal: Int,
    val pageAttributes: PageAttributes = FrameworkPageAttributes(),
    val pageChangesData: PageChangesData? = null,
    val id: Long = UUID.randomUUID().mostSignificantBits
)
