package app.routes

import app.route2.Route
import pdfdata.PdfFileDataSource.PdfFileData

/**
 * Navigation target for reordering pages across the given PDF files.
 */
data class PageRearrangeRoute(val files: List<PdfFileData>): Route
