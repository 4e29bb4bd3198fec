package app.fieldmodel

import editor.EditorMode
import app.editor.field.DomainField
import app.editor.field.Field
import app.editor.field.Instrument
import app.editor.field.PageElement
import app.editor.field.Tool
import editor.fields.FieldCreator
import app.document.draft.FieldKind
import instruments.FieldType
import io.reactivex.Single
import app.signing.ToolCreator

/**
 * Creates the instrument for the requested kind and wraps it as a page element in edit mode.
 */
class InstrumentSource(
    private val documentFetcher: FieldCreator,
    private val editFetcher: ToolCreator
) {
    fun loadFieldsFor(
        params: InstrumentParams
    ): Single<PageElement<out Instrument>> {
        // FieldKind types are built as document fields and FieldType types as tools.
        return when (params.instrumentType) {
            is FieldKind -> fetchInstrumentState(
                params
            )

            is FieldType -> fetchEditInstrument(
                type = params.instrumentType,
                params
            )
        }
            .map { item ->
                PageElement(
                    documentId = params.docId,
                    instrumentId = params.userInput.instrumentId,
                    instrument = item,
                    mode = EditorMode.EDIT
                )
            }
    }

    private fun fetchInstrumentState(
        params: InstrumentParams
    ): Single<Field<DomainField>> {
        return documentFetcher.createField(
            FieldCreator.FieldSpec(
                params.docId,
                params.userInput,
                instrumentType = params.instrumentType as FieldKind,
                pageSize = params.pageSize
            )
        )
    }

    private fun fetchEditInstrument(
        type: FieldType,
        params: InstrumentParams
    ): Single<Tool<*>> {
        return editFetcher.createToolEntries(
            ToolCreator.ToolRequest(
                params.docId,
                params.userInput,
                type,
                params.pageSize
            )
        )
    }
}
