package editor.feature

import pdfdata.PdfFileDataSource

/**
 * Wraps the loaded PDF file entries shown by the editor.
 */
class ItemsState(val items: List<PdfFileDataSource.PdfFileData>)
