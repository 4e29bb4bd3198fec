package app.routes

import app.route2.Route
import pdfdata.PdfFileDataSource.PdfFileData

/**
 * Navigation target for deleting pages from the given PDF files.
 */
data class PageDeleteRoute(val files: List<PdfFileData>) : Route
