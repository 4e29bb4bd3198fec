/*
 * Holds PDF file entries plus document records, which default to empty.
 */
package editor.feature

import documents.DocumentResponse
import pdfdata.PdfFileDataSource

class ItemsState(
    val items: List<PdfFileDataSource.PdfFileData>,
    val documents: List<DocumentResponse.Document> = emptyList(),
)
