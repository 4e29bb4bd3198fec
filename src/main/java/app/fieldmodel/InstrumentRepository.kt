/*
 * Creates an instrument for a placement request and decides what the editor does next. load first
 * asks instrumentSource for the new page element, then routes by instrument type. Field kinds go
 * through loadFormula. Other types first fetch open reasons from accessScopeSource and then branch
 * into signature, text or plain handling. Paths that finish the instrument at once call
 * documentUpdater.update and then wrapWithCache. Formula, dropdown, text and unsigned signature
 * paths instead return an action that opens an editor or a signature request. The unchecked casts
 * rely on instrumentSource building a Field for field kinds and a Tool for the others.
 */
package app.fieldmodel

import access.AccessScopeSource
import document.actions.ActionArray
import document.actions.ActionItem
import document.actions.ActionResult
import document.actions.ElementResult
import document.actions.ElementWrapper
import document.actions.FieldResult
import editor.feature.EditorOpenReason
import app.editor.field.DomainField
import app.editor.field.Field
import app.editor.field.Instrument
import app.editor.field.PageElement
import app.editor.field.SignatureTool
import app.editor.field.TextTool
import app.editor.field.Tool
import app.util2.observableJust
import flags.OneTapInstrumentAddFlag
import app.document.draft.FieldKind
import app.document.draft.FieldType2
import app.document.draft.FieldType3
import io.reactivex.Single
import si.ScreenCommand
import app.sheet.session.SessionSettingsStore
import app.documentactions.DocumentUpdater

class InstrumentRepository(
    private val instrumentSource: InstrumentSource,
    private val fieldMapper: FieldMapper,
    private val sessionSettingsStore: SessionSettingsStore,
    private val factory: SignInstrumentFactory,
    private val accessScopeSource: AccessScopeSource,
    private val documentUpdater: DocumentUpdater
) {

    fun load(params: InstrumentParams): Single<ElementResult> =
        instrumentSource
            .loadFieldsFor(params)
            .flatMap { item ->
                loadByInstrumentType(
                    item = item,
                    params = params,
                )
            }

    /**
     * The when has no else branch, so it is exhaustive: every instrument type reaching here is
     * either a FieldKind or a FieldType2.
     */
    private fun loadByInstrumentType(
        item: PageElement<out Instrument>,
        params: InstrumentParams
    ): Single<ElementResult> =
        when (params.instrumentType) {
            is FieldKind -> loadFormula(
                item = item,
                instrumentType = params.instrumentType
            )
            is FieldType2 -> loadFieldList(
                item = item,
                params = params
            )
        }

    private fun loadWithFillingModes(
        item: PageElement<Tool<SignatureTool>>,
        openReasons: List<EditorOpenReason>
    ): Single<ElementResult> =
        Single.fromCallable {
            // An instrument that already has a signature path is complete, so it is stored at
            // once. Otherwise the user is sent to sign, with options built from the session
            // settings and the open reasons.
            if (item.instrument.toolDetails.signaturePath.isNotEmpty()) {
                // The document is updated before the result is built. Inside fromCallable this
                // runs on subscription, and any exception it throws becomes the Single's error.
                documentUpdater.update(item)

                wrapWithCache(
                    ElementWrapper(item),
                    item
                )
            } else {
                val settings = sessionSettingsStore.getSettings()
                val data = factory.createInstrument(
                    item.instrument.toolDetails.type,
                    openReasons,
                    settings
                )

                ActionItem.SignatureRequest(
                    data,
                    item
                )
            }
        }

    private fun wrapWithCache(
        result: ElementResult,
        item: PageElement<out Instrument>)
    : ElementResult {
        // With the flag disabled, the result is paired with an AddInstrument action in an
        // ActionArray; with the flag enabled, the result is returned alone.
        return if (OneTapInstrumentAddFlag.isEnabled().not()) {
            ActionArray(
                result,
                ActionItem.AddInstrument(
                    item.editorState,
                    item.documentId,
                    item
                )
            )
        } else {
            result
        }
    }

    private fun createDocumentInstrument(
        item: PageElement<Tool<TextTool>>
    ): ElementResult {
        // Text tools are not stored here; the result carries a command to open the editor for the
        // new instrument id.
        val action = ActionItem.OpenEditor(
            item.editorState,
            item.documentId,
            item.instrumentId
        )
        val fieldResult = FieldResult(
            ScreenCommand.Open(action)
        )

        return wrapWithCache(
            ActionResult(
                item,
                fieldResult
            ),
            item
        )
    }

    private fun loadFieldList(
        item: PageElement<out Instrument>,
        params: InstrumentParams
    ): Single<ElementResult> =
        accessScopeSource.fetchPermissions().flatMap { openReasons ->
            when (params.instrumentType) {
                is FieldType3 -> loadWithFillingModes(
                    item as PageElement<Tool<SignatureTool>>,
                    openReasons
                )

                is FieldType2.Text -> observableJust(
                    createDocumentInstrument(
                        item as PageElement<Tool<TextTool>>
                    )
                )

                else -> {
                    // The remaining tool types need no further input, so they are written to the
                    // document right away.
                    documentUpdater.update(item)

                    observableJust(
                        wrapWithCache(
                            ElementWrapper(
                                item
                            ),
                            item
                        )
                    )
                }
            }
        }

    private fun loadFormula(
        item: PageElement<out Instrument>,
        instrumentType: FieldKind
    ): Single<ElementResult> =
        Single.fromCallable {
            when (instrumentType) {
                // Formula and dropdown fields open the field editor with a model built by
                // fieldMapper and do not update the document here.
                FieldKind.FORMULA,
                FieldKind.DROPDOWN -> ActionItem.FieldEdit.Open(
                    fieldMapper.buildFieldModel(
                        item = item as PageElement<Field<DomainField>>
                    ),
                    item
                )

                else -> {
                    // Every other field kind is stored at once and wrapped the same way as in the
                    // tool paths.
                    documentUpdater.update(item)

                    wrapWithCache(
                        ElementWrapper(
                            item
                        ),
                        item
                    )
                }
            }
        }
}
