/*
 * One stored page: its id, its document, where it comes from, and its position.
 */
package app.pages2

import android.net.Uri

data class PageState(
    val pageId: Long,
    val documentId: String,
    val source: PageSource,
    val pdfIndex: Int, // -1 if FILE_SYSTEM
    val currentIndex: Int,
    val uri: Uri?
) {
    companion object
}
