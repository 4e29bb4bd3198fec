/*
 * Builds the list of page preview items, each tagged with whether the required fields on that page
 * are filled. loadPagePreviewItems reads the required fields from the instrument source right
 * away, then asks the access scope whether MERGED_GROUP is permitted and hands that boolean to
 * PagePreviewFlowSelector, which picks how items are built. In SIGN mode with the permission,
 * required elements count toward a page only when both its document id and page index match; in
 * SIGN mode without it, the page index alone decides. Any other mode passes no required elements,
 * so every page gets NO_REQUIRED_FIELDS. Item building itself runs inside Single.fromCallable,
 * only when the returned Single is subscribed.
 */
package pagepreview

import app.data.PageInfo
import app.editor.field.DomainField
import app.editor.field.Field
import app.editor.field.PageElement
import app.instrument.InstrumentSource
import editor.feature.EditorMode
import editor.feature.EditorOpenReason
import io.reactivex.SingleSource
import io.reactivex.Single
import ui.AccessScopeSource

class PagePreviewItemsFactory(
    private val source: InstrumentSource,
    private val accessScopeSource: AccessScopeSource,
) {

    fun loadPagePreviewItems(mode: EditorMode, pages: List<PageInfo>): Single<List<PagePreviewItemData>> {
        val allRequiredGroupPagesByFields = getRequiredGroups()

        val pagePreviewFlowProvider = PagePreviewFlowSelector(mode, this, pages, allRequiredGroupPagesByFields)

        return accessScopeSource
            .hasPermissions(EditorOpenReason.MERGED_GROUP)
            .flatMap(pagePreviewFlowProvider)
    }

    /**
     * all == 0 is tested first, so a page with no required elements gets NO_REQUIRED_FIELDS rather
     * than FILLED; all 3 and matched 3 gives FILLED, all 3 and matched 1 gives NOT_FILLED.
     */
    private fun resolveRequiredState(all: Int, matched: Int) = when {
        all == 0 -> RequiredFieldsState.NO_REQUIRED_FIELDS

        all == matched -> RequiredFieldsState.REQUIRED_FIELDS_FILLED

        else -> RequiredFieldsState.REQUIRED_FIELDS_NOT_FILLED
    }

    /**
     * Runs once per load, and the result is shared by every page's filtering.
     */
    private fun getRequiredGroups() =
        source.getFields()
            .filter { it.instrument.isRequired }

    private class PagePreviewFlowSelector(
        private val mode: EditorMode,
        private val factory: PagePreviewItemsFactory,
        private val pages: List<PageInfo>,
        private val requiredGroups: List<PageElement<Field<DomainField>>>
    ) : Function1<Boolean, SingleSource<out List<PagePreviewItemData>>> {
        /**
         * The merged branch is checked first; outside SIGN mode isMerged is ignored and required
         * elements are dropped.
         */
        override fun invoke(isMerged: Boolean): SingleSource<out List<PagePreviewItemData>> {
            return when {
                isMerged && mode == EditorMode.SIGN -> deferMatchedItems(this.factory, this.pages, this.requiredGroups)
                mode == EditorMode.SIGN -> deferAllItems(this.factory, this.pages, this.requiredGroups)
                else -> factory.buildAllGroupsItems(this.pages, emptyList())
            }
        }
    }

    // Keeps elements that belong to the page's document.
    private class ByFieldNameFilter(private val page : PageInfo) : (PageElement<Field<DomainField>>) -> Boolean {
        override fun invoke(element: PageElement<Field<DomainField>>): Boolean {
            // A page with no pdfFileInfo or fileData yields null here, which matches only an
            // element whose documentId.value is also null.
            return this.page.pdfFileInfo?.fileData?.documentId == element.documentId.value
        }
    }
    // Keeps elements placed on the page's index.
    private class ByFieldTypeFilter(private val page : PageInfo) : (PageElement<Field<DomainField>>) -> Boolean {
        override fun invoke(element: PageElement<Field<DomainField>>): Boolean {
            // This compares pageIndex, not pageIndexOfTotal, which is the value the built items
            // carry.
            return this.page.pageIndex == element.page
        }
    }

    companion object {
        /**
         * Delegates so the selector, which only holds a factory reference, can reach the private
         * builder.
         */
        private fun deferMatchedItems(factory: PagePreviewItemsFactory, pages: List<PageInfo>, requiredGroups: List<PageElement<Field<DomainField>>>): Single<List<PagePreviewItemData>> {
            return factory.buildMatchedGroupsItems(pages, requiredGroups)
        }

        private fun deferAllItems(factory: PagePreviewItemsFactory, pages: List<PageInfo>, requiredGroups: List<PageElement<Field<DomainField>>>): Single<List<PagePreviewItemData>> {
            return factory.buildAllGroupsItems(pages, requiredGroups)
        }

        /**
         * Produces one item per page, in input order; the required elements must pass both the
         * document filter and the page filter.
         */
        private fun buildMatchedItems(pages: List<PageInfo>, allRequiredGroupPagesByFields: List<PageElement<Field<DomainField>>>, factory: PagePreviewItemsFactory): List<PagePreviewItemData> {
            val mappedPages = mutableListOf<PagePreviewItemData>()

            pages.forEach { page ->
                val allRequiredGroupsForPageByField = allRequiredGroupPagesByFields
                    .filter(ByFieldNameFilter(page))
                    .filter(ByFieldTypeFilter(page))

                // An element counts as filled when its instrument has a tool id; for example, two
                // matching elements with one tool id give NOT_FILLED.
                val fieldsMatched = allRequiredGroupsForPageByField
                    .filter { it.instrument.hasToolId }

                val requiredState = factory.resolveRequiredState(allRequiredGroupsForPageByField.size, fieldsMatched.size)

                val item = PagePreviewItemData(
                    id = page.id,
                    indexOfTotal = page.pageIndexOfTotal,
                    requiredState,
                    page.pdfFileInfo
                )
                mappedPages.add(item)
            }

            return mappedPages
        }

        /**
         * Elements are matched on page index alone, so required elements from any document with
         * the same pageIndex count toward this page.
         */
        private fun buildAllItems(pages: List<PageInfo>, allRequiredGroupPagesByFields: List<PageElement<Field<DomainField>>>, factory: PagePreviewItemsFactory): List<PagePreviewItemData> {
            val mappedPages = mutableListOf<PagePreviewItemData>()

            pages.forEach { page ->
                val allRequiredGroupsForPageByField = allRequiredGroupPagesByFields
                    .filter { it.page == page.pageIndex }

                val fieldsMatched = allRequiredGroupsForPageByField
                    .filter { it.instrument.hasToolId }

                val requiredState = factory.resolveRequiredState(allRequiredGroupsForPageByField.size, fieldsMatched.size)

                val item = PagePreviewItemData(
                    id = page.id,
                    indexOfTotal = page.pageIndexOfTotal,
                    requiredState,
                    page.pdfFileInfo
                )
                mappedPages.add(item)
            }

            return mappedPages
        }
    }

    /**
     * Passes this so the companion builder can call resolveRequiredState; the work happens on
     * subscription.
     */
    private fun buildAllGroupsItems(pages: List<PageInfo>, allRequiredGroupPagesByFields: List<PageElement<Field<DomainField>>>) =
        Single.fromCallable {
            buildAllItems(pages, allRequiredGroupPagesByFields, this)
        }

    /**
     * Deferred like buildAllGroupsItems, but uses the document-and-page matching.
     */
    private fun buildMatchedGroupsItems(pages: List<PageInfo>, allRequiredGroupPagesByFields: List<PageElement<Field<DomainField>>>) =
        Single.fromCallable {
            buildMatchedItems(pages, allRequiredGroupPagesByFields, this)
        }
}
