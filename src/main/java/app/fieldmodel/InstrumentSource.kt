/*
 * Creates the instrument for a placement and wraps it as a page element. Field kinds go to
 * fieldCreator and every other type goes to toolCreator. Either result is placed on the page
 * number from userInput, with the document id and the EDIT editor mode.
 */
package app.fieldmodel

import editor.feature.EditorMode
import app.editor.field.DomainField
import app.editor.field.Field
import app.editor.field.Instrument
import app.editor.field.PageElement
import app.editor.field.Tool
import editor.fields.FieldCreator
import app.document.draft.FieldKind
import app.document.draft.FieldType2
import io.reactivex.Single
import app.signing.ToolCreator

class InstrumentSource(
    private val fieldCreator: FieldCreator,
    private val toolCreator: ToolCreator
) {
    fun loadFieldsFor(
        params: InstrumentParams
    ): Single<PageElement<out Instrument>> {
        // The two branches produce different Single types; map turns both into a PageElement of an
        // Instrument.
        return when (params.instrumentType) {
            is FieldKind -> fetchInstrumentState(
                params
            )

            is FieldType2 -> fetchEditInstrument(
                type = params.instrumentType,
                params
            )
        }
            .map { item ->
                PageElement(
                    documentId = params.docId,
                    page = params.userInput.pageNumber,
                    instrument = item,
                    editorState = EditorMode.EDIT
                )
            }
    }

    private fun fetchInstrumentState(
        params: InstrumentParams
    ): Single<Field<DomainField>> {
        // The cast to FieldKind holds because this is only called from the FieldKind branch of
        // loadFieldsFor.
        return fieldCreator.createField(
            FieldCreator.FieldSpec(
                params.docId.value,
                params.userInput,
                type = params.instrumentType as FieldKind,
                pageSize = params.pageSize
            )
        )
    }

    private fun fetchEditInstrument(
        type: FieldType2,
        params: InstrumentParams
    ): Single<Tool<*>> {
        // Receives the type already narrowed to FieldType2, so no cast is needed here.
        return toolCreator.createToolEntries(
            ToolCreator.ToolRequest(
                params.docId.value,
                params.userInput,
                type,
                params.pageSize
            )
        )
    }
}
