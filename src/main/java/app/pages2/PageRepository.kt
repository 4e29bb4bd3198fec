/*
 * Turns stored page states into PageInfo items for one document, and turns them back when saving,
 * while a PageDataSource does the storage. On reads, getPageItems first checks that every stored
 * page Uri can still be opened through the ContentResolver, and only then builds the items. Writes
 * convert all PageInfos to PageStates and insert them together. replacePages runs its deletes
 * before any inserts.
 */
package app.pages2

import android.content.Context
import android.net.Uri
import app.data.PageChangesData
import app.data.PageInfo
import app.data.PdfFileInfo
import app.util2.observableJust
import app.util2.singleFromCallable
import io.reactivex.Completable
import io.reactivex.Single
import pdfdata.PdfFileDataSource.PdfFileData

class PageRepository(
    private val dataSource: PageDataSource,
    private val context: Context
) {

    /**
     * True only when every non-null uri opens. States without a uri are ignored, so an empty list,
     * or one with no uris, counts as readable.
     */
    private fun areUrisReadable(pageStates: List<PageState>): Boolean {
        return pageStates.mapNotNull { it.uri }.all { uri ->
            @Suppress("RedundantIf")
            if (isUriReadable(uri)) true else false
        }

    }

    private fun isUriReadable(uri: Uri): Boolean {
        return try {
            // A null stream counts as unreadable. An opened stream is closed at once because only
            // whether it opens matters.
            context.contentResolver.openInputStream(uri)?.let { it.close(); true } ?: false
        } catch (e: Throwable) {
            false
        }
    }

    private fun buildPageItem(
        pageState: PageState,
        pdfFile: PdfFileData,
        count: Int
    ): PageInfo {

        // PDF pages share the given pdfFile and count and keep their pdfIndex. FILE_SYSTEM pages
        // get no PdfFileInfo and pageIndex -1.
        val pdfFileInfo =
            if (pageState.source == PageSource.PDF) PdfFileInfo(
                pdfFile, count,
            ) else null

        val pageIndex =
            if (pageState.source == PageSource.PDF) pageState.pdfIndex else -1

        val pageChangesData = pageState.uri?.let { PageChangesData(storedPage = it) }

        return PageInfo(
            pdfFileInfo = pdfFileInfo,
            pageIndex = pageIndex,
            pageIndexOfTotal = pageState.currentIndex,
            pageChangesData = pageChangesData,
            id = pageState.pageId
        )
    }

    private fun convertToPageState(documentId: String, pageInfo: PageInfo): PageState {
        // Source is worked out from whether pdfFileInfo is present. An item built by buildPageItem
        // therefore converts back to the same source, pdfIndex and uri: for example, a FILE_SYSTEM
        // state gives a null pdfFileInfo and -1, and returns as FILE_SYSTEM with -1.
        val source = if (pageInfo.pdfFileInfo != null) PageSource.PDF else PageSource.FILE_SYSTEM
        val pdfIndex = if (source == PageSource.PDF) pageInfo.pageIndex else -1

        return PageState(
                pageId = pageInfo.id,
                documentId = documentId,
                source = source,
                pdfIndex = pdfIndex,
                currentIndex = pageInfo.pageIndexOfTotal,
                uri = pageInfo.pageChangesData?.storedPage
            )
    }

    fun getPageCount(documentId: String): Single<Int> {
        return dataSource.getPageCount(documentId)
    }

    fun getPageItems(
        documentId: String,
        pdfFile: PdfFileData,
        count: Int
    ): Single<List<PageInfo>> {

        // If any stored page file can no longer be read, all saved page states are dropped
        return dataSource.getPages(documentId)
            .flatMap { pageStates ->
                if (areUrisReadable(pageStates)) {
                    pageStates.map { pageState ->
                        buildPageItem(pageState, pdfFile, count)
                    }.observableJust()

                } else {
                    // The caller gets an empty list only after the clear completes. A failed clear
                    // reaches the subscriber as an error.
                    dataSource.clearAll().andThen(emptyList<PageInfo>().observableJust())
                }
            }
    }

    fun deleteDocuments(documentIds: List<String>): Completable {
        return dataSource.deleteDocuments(documentIds)
    }

    fun replacePages(
        documentId: String,
        deletePageIds: List<Long>,
        pageInfos: List<PageInfo>
    ): Completable {
        // Deletes finish before inserts begin. With an empty pageInfos list only the deletes run,
        // and no insert call is made.
        return dataSource.deletePages(*deletePageIds.toLongArray())
            .andThen(if (pageInfos.isNotEmpty()) insertPages(documentId, *pageInfos.toTypedArray()) else Completable.complete())
    }

    fun clearAll(): Completable {
        return dataSource.clearAll()
    }

    fun insertPages(documentId: String, vararg pageInfos: PageInfo): Completable {
        // Every PageInfo is converted first, and the whole list goes to the data source in one
        // insertPageStates call.
        return singleFromCallable { pageInfos.map { convertToPageState(documentId, it)}}
            .concatMapCompletable { dataSource.insertPageStates(*it.toTypedArray()) }
    }
}
