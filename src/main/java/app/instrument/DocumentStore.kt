/*
 * Keeps document groups in memory by document id, in load order, along with a baseline copy of
 * each group taken at load time. Edits change a group and then push the fields of all groups to a
 * BehaviorSubject, which replays the latest list to new observers. hasChanges compares the groups
 * against their baselines. findPage maps a global page index onto a group by adding up group
 * counts in map order.
 */
package app.instrument

import app.document.fields2.FieldGroup
import app.editor.field.DomainField
import app.editor.field.Field
import app.editor.field.Instrument
import app.editor.field.PageElement
import app.editor.field.TextTool
import app.editor.field.Tool
import app.editor.field.ToolDetails
import app.folders3.DocumentId
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.Observable

class DocumentStore : InstrumentSource {

    /**
     * It has no initial value, so observers get nothing until the first replaceBooks or edit.
     */
    private val subject: BehaviorSubject<List<PageElement<Field<DomainField>>>>
    private val books: MutableMap<String, FieldGroup>
    /**
     * Written together with books in replaceBooks, so every key of books is also present here,
     * which hasChanges needs for getValue.
     */
    private val saved: MutableMap<String, FieldGroup>

    constructor() {
        books = LinkedHashMap()
        saved = LinkedHashMap()
        subject = BehaviorSubject.create()
    }

    /**
     * Throws IllegalArgumentException when the group or the field is missing, whereas getField
     * returns null.
     */
    override fun getElement(fieldId: String, docId: String): PageElement<out Instrument> =
        requireNotNull(books[docId]?.findField(fieldId))

    override fun observeInstruments(): Observable<List<PageElement<Field<DomainField>>>> =
        subject

    override fun getField(fieldId: String, docId: String): PageElement<Field<DomainField>>? =
        books[docId]?.fields?.get(fieldId)

    override fun getTool(fieldId: String, docId: String): PageElement<Field<DomainField>> =
        requireNotNull(
            books[docId]
                ?.fields
                ?.get(fieldId)
        )

    override fun getControl(controlId: String, docId: String): PageElement<Tool<ToolDetails>> =
        requireNotNull(
            books[docId]
                ?.annotations
                ?.get(controlId)
        )

    /**
     * An unknown docId throws NoSuchElementException from getValue. A null docId concatenates all
     * groups in map order, with each group's fields before its annotations.
     */
    override fun getElements(docId: String?): List<PageElement<out Instrument>> {
        if (docId != null) {
            val doc = books.getValue(docId)
            return doc.fields.toList() + doc.annotations.toList()
        }
        val result = ArrayList<PageElement<out Instrument>>()
        for (doc in books.values)
            result.addAll(doc.fields.toList() + doc.annotations.toList())
        return result
    }

    override fun getFields(docId: String?): List<PageElement<Field<DomainField>>> {
        if (docId != null)
            return books.getValue(docId).fields.toList()
        val result = ArrayList<PageElement<Field<DomainField>>>()
        for (area in books.values)
            result.addAll(area.fields.toList())
        return result
    }

    override fun getTools(docId: String?): List<PageElement<Tool<ToolDetails>>> {
        if (docId != null)
            return requireNotNull(books[docId]?.annotations?.toList())
        val result = ArrayList<PageElement<Tool<ToolDetails>>>()
        for (doc in books.values)
            result.addAll(doc.annotations.toList())
        return result
    }

    /**
     * Items are keyed by instrumentId so each appears once, and overwriting a key keeps its first
     * position. Example: field f1 linked to complete tool t1, then unlinked field f2, gives [t1,
     * f2]; the second loop rewrites t1 in place. An unknown docId yields an empty list.
     */
    fun getPageItems(docId: String): List<PageElement<*>> {
        val fields = books[docId]?.fields
        val annotations = books[docId]?.annotations
        val result = LinkedHashMap<String, PageElement<*>>()
        if (fields != null)
            for (field in fields.toList()) {
                if (!isChecked(field, docId)) {
                    result[field.instrumentId] = field
                    continue
                }
                // a checked field is shown through its tool
                val instrumentId = field.instrument.toolId
                if (instrumentId != null) {
                    val control = annotations?.get(instrumentId)
                    if (control != null)
                        result[control.instrumentId] = control
                }
            }
        // Incomplete tools other than text tools are left out, even when a field links to them.
        if (annotations != null)
            for (control in annotations)
                if (control.instrument.toolDetails is TextTool
                    || control.instrument.isComplete
                )
                    result[control.instrumentId] = control
        return result.values.toList()
    }

    /**
     * Relies on FieldGroup equality; an empty store reports no changes.
     */
    fun hasChanges(): Boolean {
        // scan for differences between two maps
        return if (books.isEmpty()) false
        else books.any { (docId, someBook) ->
            someBook != saved.getValue(docId)
        }
    }

    /**
     * Example: counts 3 and 5 with pageIndex 4. The first group ends at 3 and the second at 8 > 4,
     * giving the second group with local page 1. An empty store, or an index at or past the total,
     * throws IllegalStateException.
     */
    fun findPage(pageIndex: Int): DocumentByPage {
        var totalCount = 0
        var docId: String? = null
        var localPage = -1
        for ((id, doc) in books) {
            docId = id
            val count = doc.count
            val lastPage = totalCount + count
            if (lastPage > pageIndex) {
                localPage = pageIndex - totalCount
                totalCount = lastPage
                break
            }
            totalCount = lastPage
        }
        val message = "Requested page index: $pageIndex. Total number of pages was $totalCount"
        checkNotNull(docId) { message }
        check(localPage != -1) { message }
        return DocumentByPage(
            DocumentId(docId),
            localPage
        )
    }

    /**
     * Each group's copy() becomes the baseline that hasChanges compares against.
     */
    fun replaceBooks(docs: List<FieldGroup>) {
        books.clear()
        for (doc in docs) {
            books[doc.groupId.value] = doc
            saved[doc.groupId.value] = doc.copy()
        }
        notifyChanged()
    }

    /**
     * Passes the element to addField. An unknown document id skips that call, but observers are
     * still notified.
     */
    fun removeDocument(field: PageElement<*>) {
        val document = books[field.documentId.value]
        document?.addField(field)
        notifyChanged()
    }

    fun updateDocument(field: PageElement<*>) {
        val document = books[field.documentId.value]
        document?.replaceField(field)
        notifyChanged()
    }

    fun renameDocument(category: String, changedValue: String) {
        val book = books[changedValue]
        book?.removeField(category)
        notifyChanged()
    }

    /**
     * Unlike the field edits, this emits nothing. An unknown docId throws NoSuchElementException.
     */
    fun setRotation(docId: String, index: Int) {
        books.getValue(docId).decreaseCount(index)
    }

    fun setPageScale(docId: String, index: Int) {
        books.getValue(docId).increaseCount(index)
    }

    /**
     * True only when toolId names an annotation in the same group and that tool is complete.
     */
    private fun isChecked(field: PageElement<Field<DomainField>>, docId: String): Boolean {
        val check = field.instrument.toolId
        val article = check?.let { books[docId]?.annotations?.get(it) }
        if (article != null) return article.instrument.isComplete
        return false
    }

    private fun notifyChanged() {
        subject.onNext(getFields())
    }
}
