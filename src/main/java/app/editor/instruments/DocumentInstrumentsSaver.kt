/*
 * Writes the instruments of every FieldGroup that fieldsActionRouter prefills for a notification
 * target. Each group's fields go to the default-item and signature mappers, then its annotations
 * go to the link and call mappers. The returned Completable finishes when every mapper call has
 * completed.
 */
package app.editor.instruments

import app.codegen.CallMapper
import app.codegen.DefaultItemMapper
import app.codegen.LinkMapper
import app.codegen.SignatureMapper
import app.document.actions.NotificationTarget
import app.document.fields2.FieldGroup
import app.editor.field.DomainField
import app.editor.field.Field
import app.editor.field.PageElement
import app.editor.field.Tool
import app.editor.field.ToolDetails
import io.reactivex.Completable
import io.reactivex.Observable

class DocumentInstrumentsSaver(
    private val fieldsActionRouter: FieldsActionRouter,
    private val defaultItemMapper: DefaultItemMapper,
    private val linkMapper: LinkMapper,
    private val signatureMapper: SignatureMapper,
    private val callMapper: CallMapper
) {
    fun saveInstruments(target: NotificationTarget): Completable {
        return fieldsActionRouter.prefillFor(target)
            .flatMapCompletable { saveDocumentInstruments(it) }
    }

    /**
     * Groups are saved concurrently, but inside one group all fields finish before any annotation
     * starts, because of andThen. An empty list completes at once.
     */
    private fun saveDocumentInstruments(groups: List<FieldGroup>) =
        Observable.fromIterable(groups)
            .flatMapCompletable { group ->
                saveFieldInstruments(group.fields.toList())
                    .andThen(saveSignatureInstruments(group.annotations.toList()))
            }

    private fun saveFieldInstruments(list: List<PageElement<Field<DomainField>>>) =
        Observable.fromIterable(list)
            .flatMapCompletable {
                // Both mappers run at the same time for the same field, page and owner id, and an
                // error from either fails the merged Completable and so the whole save.
                Completable.mergeArray(
                    defaultItemMapper.mapItem(
                        field = it.instrument,
                        ownerId = it.documentId.value,
                        page = it.page
                    ),
                    signatureMapper.mapItem(
                        field = it.instrument,
                        ownerId = it.documentId.value,
                        page = it.page
                    )
                )
            }

    private fun saveSignatureInstruments(list: List<PageElement<Tool<ToolDetails>>>) =
        Observable.fromIterable(list)
            .flatMapCompletable {
                // Each tool goes to the link mapper and the call mapper together, keyed by its
                // document id and page, in the same way fields are handled above.
                Completable.mergeArray(
                    linkMapper.mapEntity(
                        entity = it.instrument,
                        ownerKey = it.documentId.value,
                        page = it.page
                    ),
                    callMapper.mapEntity(
                        entity = it.instrument,
                        ownerKey = it.documentId.value,
                        page = it.page
                    )
                )
            }
}
