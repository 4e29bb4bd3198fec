/*
 * Converts editor tools into repository requests through fieldRequestMapper and sends each request
 * to the store for its kind, returning RxJava Completables. It overrides the same hooks as
 * CallMapper, with repository stores taking the place of the template and validator stores.
 */
package app.codegen

import app.editor.field.AttachmentTool
import app.editor.field.RadioGroupTool
import app.editor.field.SignatureTool
import app.editor.field.TextTool
import app.editor.field.Tool
import app.repository.FullStore
import app.repository.ItemRemover
import app.repository.ItemSaver
import app.repository.ItemStore
import app.repository.ListStore
import app.repository.SummaryStore
import app.repository.TypedStore
import quaveren.FieldRequestMapper
import io.reactivex.Completable
class LinkMapper(
    private val factory: FullStore,
    private val fieldRequestMapper: FieldRequestMapper,
    private val itemStore: ItemStore,
    private val itemSaver: ItemSaver,
    private val summaryStore: SummaryStore,
    private val typedStore: TypedStore,
    private val listStore: ListStore,
    private val spreadMapper: ItemRemover
) : EntityMapper() {

    /**
     * One request, built from the tool, name and index, goes to saveAll.
     */
    override fun wrapEntity(entity: Tool<*>, name: String, index: Int): Completable =
        factory.saveAll(fieldRequestMapper.toFieldRequest(entity, name, index))

    override fun mapBook(entity: AttachmentTool, name: String, type: String): Completable =
        itemStore.saveItem(fieldRequestMapper.toAttachmentRequest(entity, name, type))

    /**
     * The checkbox request is built from name and type only.
     */
    override fun mapLabel(name: String, type: String): Completable =
        itemSaver.save(fieldRequestMapper.toCheckboxRequest(name, type))

    /**
     * The list save must complete before the option requests are removed. If saveList errors,
     * removeItems is never subscribed. Every radio item yields one request, and all of them are
     * sent in one call.
     */
    override fun mapNote(entity: RadioGroupTool, name: String, type: String): Completable =
        listStore.saveList(fieldRequestMapper.toRadioRequest(entity, name, type))
            .andThen(spreadMapper.removeItems(*fieldRequestMapper.toOptionRequests(entity.items, name, type).toTypedArray()))
    override fun mapLink(entity: SignatureTool, name: String, type: String): Completable =
        typedStore.saveTyped(fieldRequestMapper.toSignRequest(entity, name, type))

    override fun mapAttachment(entity: TextTool, name: String, type: String): Completable =
        summaryStore.saveSummary(fieldRequestMapper.toTextRequest(entity, name, type))
}
