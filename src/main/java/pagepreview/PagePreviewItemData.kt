/*
 * Immutable data for one preview tile: page id, overall index, required-field status, file info.
 */
package pagepreview

import app.data.PdfFileInfo

data class PagePreviewItemData(
    val id: Long,
    val indexOfTotal: Int,
    val state: RequiredFieldsState,
    val pdfFileInfo: PdfFileInfo?
)
