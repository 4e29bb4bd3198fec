/*
 * Couples a PDF file's data source record with its page count.
 */
package app.data

import pdfdata.PdfFileDataSource

data class PdfFileInfo(
    val fileData: PdfFileDataSource.PdfFileData,
    val pageCount: Int
)
