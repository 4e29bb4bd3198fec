package com.meltadex.app.editor

import app.codegen.CallMapper
import app.codegen.DefaultItemMapper
import app.codegen.LinkMapper
import app.codegen.SignatureMapper
import app.document.fields2.FieldGroup
import app.document3.DocumentPageRepository
import app.documentactions.DocumentUpdater
import app.editor.field.DomainField
import app.editor.field.Field
import app.editor.field.Instrument
import app.editor.field.PageElement
import app.editor.field.Tool
import app.editor.field.ToolDetails
import app.folders3.DocumentId
import app.instrument.DocumentByPage
import app.instrument.DocumentStore
import app.instrument.InstrumentAction
import app.instrument.PageRepository
import fields.Change
import fields.FieldReducer
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import org.koin.core.Koin
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * The documents open in the editor as the editor scope holds them: their fields and tools per page
 * (the scope's PageRepository and DocumentStore), changed by the editor's DocumentUpdater and the
 * field reducer (conditions, formulas), and saved to the app's storage for the upload.
 */
class EditorDocument(koin: Koin, updater: DocumentUpdater) {

    /** The editor scope that the page fragments, the text input and the field screens share. */
    val scope: Scope = koin.getOrCreateScope("qskdh1101001044", named("EDITOR_SCOPE_NAME_V2")).also {
        it.declare(updater, allowOverride = true)
    }

    val pages: PageRepository = scope.get()
    private val reducer: FieldReducer = scope.get()

    /** Loads the documents' fields and tools from storage into the scope's store. */
    fun load(documents: List<DocumentId>, pageRepository: DocumentPageRepository): Single<List<FieldGroup>> =
        pageRepository.loadDocumentPages(documents).doOnSuccess { pages.replaceAll(it) }

    /** The elements of global page [page] now and after each change. */
    fun elementsOn(page: Int): Observable<List<PageElement<*>>> = Observable.defer { pages.pagesFor(page) }

    fun fields(): List<PageElement<Field<DomainField>>> = pages.getFields(null)

    /** The document and its page for global page [page]. */
    fun localPage(page: Int): DocumentByPage = scope.get<DocumentStore>().findPage(page)

    fun tools(): List<PageElement<Tool<ToolDetails>>> = pages.getTools(null)

    /** Puts [element] into its document, replacing the one with its id. */
    fun put(element: PageElement<*>) = pages.apply(InstrumentAction.WrappedItem(element))

    fun remove(element: PageElement<*>) =
        pages.apply(InstrumentAction.LabeledItem(element.instrumentId, element.documentId.value))

    /** The tool that fills [field], if it is filled. */
    fun toolOf(field: PageElement<Field<DomainField>>): PageElement<Tool<ToolDetails>>? =
        field.instrument.toolId?.let { id -> tools().firstOrNull { it.instrumentId == id } }

    /**
     * [tool] fills [field]: both are stored, then the reducer's consequences (dependent fields
     * shown or hidden, formulas recomputed, tools removed) are applied.
     */
    @Suppress("UNCHECKED_CAST")
    fun fill(field: PageElement<out Field<out DomainField>>, tool: PageElement<out Tool<out ToolDetails>>) {
        val f = field
        val t = tool
        val doc = f.documentId.value
        val bundle = reducer.run(Change.FieldUpdated(f, t, pages.getFields(doc), pages.getTools(doc)))
        put(f.copy(instrument = f.instrument.copy(toolId = t.instrumentId)))
        put(t.copy(instrument = t.instrument.copy(fieldId = f.instrumentId)))
        (bundle.items + bundle.footerItems).forEach { put(it) }
        bundle.headerItems.forEach { remove(it) }
    }

    /** Clears [field]: its tool goes, the reducer's consequences are applied. */
    @Suppress("UNCHECKED_CAST")
    fun clear(field: PageElement<Field<DomainField>>) {
        val tool = toolOf(field) ?: return
        val doc = field.documentId.value
        val bundle = reducer.run(Change.FieldCleared(field, tool, pages.getFields(doc), pages.getTools(doc)))
        remove(tool)
        put(field.copy(instrument = field.instrument.copy(toolId = null)))
        (bundle.items + bundle.footerItems).forEach { put(it) }
        bundle.headerItems.forEach { remove(it) }
    }

    /**
     * Saves the fields and tools of [documents] to storage, where the uploads read them: into both
     * stores, as DocumentInstrumentsSaver does when a document is opened.
     */
    fun save(documents: List<DocumentId>): Completable {
        val fieldValues: DefaultItemMapper = scope.get()
        val fieldMetadata: SignatureMapper = scope.get()
        val toolValues: LinkMapper = scope.get()
        val toolMetadata: CallMapper = scope.get()
        return Completable.concat(documents.map { id ->
            val fields = pages.getFields(id.value).map { f ->
                Completable.mergeArray(
                    fieldValues.mapItem(field = f.instrument, ownerId = id.value, page = f.page),
                    fieldMetadata.mapItem(field = f.instrument, ownerId = id.value, page = f.page),
                )
            }
            val tools = pages.getTools(id.value).map { t ->
                Completable.mergeArray(
                    toolValues.mapEntity(entity = t.instrument, ownerKey = id.value, page = t.page),
                    toolMetadata.mapEntity(entity = t.instrument, ownerKey = id.value, page = t.page),
                )
            }
            Completable.concat(fields + tools)
        })
    }

    fun <I : Instrument> find(id: String): PageElement<out Instrument>? =
        pages.getElements(null).firstOrNull { it.instrumentId == id }
}
