package app.instrument

import app.editor.field.DomainField
import app.editor.field.Field
import app.editor.field.Instrument
import app.editor.field.PageElement
import app.editor.field.Tool
import app.editor.field.ToolDetails
import io.reactivex.Observable

/**
 * Read access to the instruments (fields and tools) of the documents open in the editor.
 * A null document id means all documents.
 */
interface InstrumentSource {

    fun getElement(fieldId: String, docId: String): PageElement<out Instrument>

    fun observeInstruments(): Observable<List<PageElement<Field<DomainField>>>>

    fun getField(fieldId: String, docId: String): PageElement<Field<DomainField>>?

    fun getTool(fieldId: String, docId: String): PageElement<Field<DomainField>>

    fun getControl(controlId: String, docId: String): PageElement<Tool<ToolDetails>>

    fun getElements(docId: String? = null): List<PageElement<out Instrument>>

    fun getFields(docId: String? = null): List<PageElement<Field<DomainField>>>

    fun getTools(docId: String? = null): List<PageElement<Tool<ToolDetails>>>
}
