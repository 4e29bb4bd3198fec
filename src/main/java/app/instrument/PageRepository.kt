/*
 * Routes each edit action through the document store, a saver and a stream of page updates. apply
 * first works out which document pages the action touches, then changes the store, hands the
 * action to the saver, and finally publishes the touched pages. pagesFor turns a global page index
 * into a stream that emits that page's items at once and again whenever a published update names
 * the page. InstrumentSource calls are delegated straight to the store.
 */
package app.instrument

import app.document.fields2.FieldGroup
import app.editor.field.PageElement
import app.folders3.DocumentId
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable

class PageRepository(
    private val store: DocumentStore,
    private val instrumentSaver: InstrumentSaver
) : InstrumentSource by store, Checkable {

    /**
     * There is no replay, so only readers subscribed at emit time see an update; this is why
     * pagesFor starts with its own page.
     */
    private val subject: PublishSubject<PageSelectionMap> =
        PublishSubject.create()

    /**
     * This must run before applyToStore. A LabeledItem is resolved through store.getElement, which
     * throws if the field can no longer be found, and applyToStore passes that same field id to
     * removeField. MixedInstrument and PageReference touch no page here.
     */
    private fun toDocuments(instrument: InstrumentAction): List<PageToUpdate> {
        return when (instrument) {
            is InstrumentAction.ItemInstrument ->
                listOf(
                    documentByPage(instrument.item.documentId, instrument.item.page)
                )
            is InstrumentAction.LabeledItem -> {
                val element = store.getElement(instrument.category, instrument.label)
                val id = element.documentId
                val page = element.page
                listOf(documentByPage(id, page))
            }
            is InstrumentAction.MixedInstrument ->
                emptyList()
            is InstrumentAction.InstrumentGroup -> {
                val result = ArrayList<PageToUpdate>()
                for (inner in instrument.instruments)
                    result.addAll(toDocuments(inner))
                result
            }
            is InstrumentAction.PageReference -> emptyList()
            is InstrumentAction.ItemList ->
                instrument.items.map { documentByPage(it.item.documentId, it.item.page) }
        }
    }

    /**
     * InstrumentGroup recurses in list order. Each store call notifies the store's observers
     * separately, except setPageScale and setRotation, which emit nothing.
     */
    private fun applyToStore(instrument: InstrumentAction) {
        when (instrument) {
            is InstrumentAction.RawItem ->
                store.removeDocument(instrument.item)
            is InstrumentAction.LabeledItem ->
                store.renameDocument(instrument.category, instrument.label)
            is InstrumentAction.WrappedItem ->
                store.updateDocument(instrument.item)
            is InstrumentAction.ItemList ->
                removeAllFromBatch(instrument)
            is InstrumentAction.InstrumentGroup -> {
                for (inner in instrument.instruments)
                    applyToStore(inner)
            }
            is InstrumentAction.PageReference ->
                store.setPageScale(instrument.docId, instrument.page)
            is InstrumentAction.MixedInstrument ->
                applyChange(instrument)
        }
    }

    private fun removeAllFromBatch(batch: InstrumentAction.ItemList) {
        for (instrument in batch.items) {
            store.updateDocument(instrument.item)
        }
    }

    /**
     * The order is: the count change on the page, then the extras, then each item passed to
     * renameDocument with its own id and document id.
     */
    private fun applyChange(instrument: InstrumentAction.MixedInstrument) {
        store.setRotation(instrument.docId, instrument.page)
        for (extra in instrument.extras)
            store.updateDocument(extra)
        for (item in instrument.items)
            store.renameDocument(item.instrumentId, item.documentId.value)
    }

    private fun emit(vararg pages: PageToUpdate) {
        // define page ranges to update
        val map = toPageMap(*pages)
        // notify pages' readers
        subject.onNext(map)
    }

    /**
     * Groups indices per document, dropping duplicates and keeping first-seen order. Example:
     * (A,1), (A,1), (B,0) gives {A: [1], B: [0]}.
     */
    private fun toPageMap(vararg pages: PageToUpdate): PageSelectionMap {
        val items = LinkedHashMap<DocumentId, MutableSet<Int>>()
        for (page in pages) {
            val id = page.document
            if (!items.containsKey(id))
                items[id] = LinkedHashSet()
            items.getValue(id).add(page.pageIndex)
        }
        return PageSelectionMap(items)
    }

    // region update data

    fun apply(instrument: InstrumentAction) {
        // here we collect the pages affected by the change
        val pages = toDocuments(instrument)
        // here we update local data
        applyToStore(instrument)
        // here we pass the change on to the saver
        instrumentSaver.save(instrument)
        // emit pages, so page readers are notified, too
        emit(*pages.toTypedArray())
    }

    /**
     * Only the store's subject is notified; readers from pagesFor are not told, because nothing is
     * emitted on this subject.
     */
    fun replaceAll(list: List<FieldGroup>) {
        store.replaceBooks(list)
    }

    override fun hasChanges(): Boolean = store.hasChanges()

    // endregion

    // region update callbacks

    fun pagesFor(pageIndex: Int): Observable<List<PageElement<*>>> {
        // find the document and its local page
        val found = store.findPage(pageIndex)
        // The index is resolved once, here. Later count changes do not move this stream to another
        // document or page, and an out-of-range index throws before any stream is returned.
        val docId = found.docId
        val localPage = found.localPageIndex
        val page = toPageMap(documentByPage(docId, localPage))
        // emits the page items at once and again whenever the page is updated
        return subject
            .startWith(page)
            .filter { it.containsPage(docId, localPage) }
            .map {
                // Items are read again from the store on each emission, so they reflect the edits
                // applied before the emit.
                val items = store.getPageItems(docId.value)
                items.filter { it.page == localPage }
            }
    }

    // endregion
}

private fun documentByPage(id: DocumentId, page: Int): PageToUpdate {
    return PageToUpdate(id, page)
}
