package app.instrument

import app.editor.field.PageElement

/**
 * A change to the instruments (fields and tools) of the documents open in the editor, as
 * PageRepository applies it to the store.
 */
sealed class InstrumentAction {

    /** A change that concerns one element. */
    sealed class ItemInstrument(val item: PageElement<*>) : InstrumentAction()

    /** Adds the element to its document. */
    class RawItem(item: PageElement<*>) : ItemInstrument(item)

    /** Replaces the stored element with the same id by this one. */
    class WrappedItem(item: PageElement<*>) : ItemInstrument(item)

    /** Removes the element with id [category] from the document [label]. */
    class LabeledItem(val category: String, val label: String) : InstrumentAction()

    /**
     * Removes page [page] of document [docId]: the elements on it ([items]) are removed and the
     * moved elements of the following pages ([extras]) are stored anew.
     */
    class MixedInstrument(
        val docId: String,
        val page: Int,
        val extras: List<PageElement<*>>,
        val items: List<PageElement<*>>
    ) : InstrumentAction()

    /** Several changes applied in order. */
    class InstrumentGroup(val instruments: List<InstrumentAction>) : InstrumentAction()

    /** Adds page [page] to document [docId]. */
    class PageReference(val docId: String, val page: Int) : InstrumentAction()

    /** Replaces several stored elements at once. */
    class ItemList(val items: List<WrappedItem>) : InstrumentAction()
}
