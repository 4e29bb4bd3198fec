/*
 * Route for rearranging pages of the given PDF file data; its request code 1434 is kept distinct
 * from the delete route's 1435.
 */
package app.routes

import app.route2.Route
import pdfdata.PdfFileDataSource.PdfFileData

data class PageRearrangeRoute(val files: List<PdfFileData>): Route {
    companion object {
        /** PageEditActivityV3.startRearrangeForResult's request code. */
        const val REQUEST_CODE = 1434
    }
}
