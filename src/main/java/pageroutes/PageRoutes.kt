package pageroutes

import documents.DocumentResponse
import java.io.File
import pdfdata.PdfFileDataSource.PdfFileData

/** The PDF files of [documents] that are on the device, as the page screens take them (app.routes.PageRearrangeRoute, PageDeleteRoute). */
fun pageFiles(documents: List<DocumentResponse.Document>): List<PdfFileData> =
    documents.mapNotNull { doc -> doc.filePath?.let { PdfFileData(doc.id.value, File(it), doc.name, doc.groupName) } }
