/*
 * Route for deleting pages from the given PDF file data; its request code 1435 differs from the
 * rearrange route's.
 */
package app.routes

import app.route2.Route
import pdfdata.PdfFileDataSource.PdfFileData

data class PageDeleteRoute(val files: List<PdfFileData>) : Route {
    companion object {
        /** PageEditActivityV3.startDeleteForResult's request code. */
        const val REQUEST_CODE = 1435
    }
}
