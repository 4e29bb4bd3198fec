package pdfdata

import app.data.PageInfo

/**
 * The pages of the open document as the editor holds them: once a page is edited the editor
 * works on its own local copy of the page list.
 */
interface DocumentPages {
    val isLocalMode: Boolean
    val pageInfos: List<PageInfo>
}
