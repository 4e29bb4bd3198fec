/*
 * Persists an editor field by turning its details into a request through fieldDraftMapper and
 * saving that request in a store picked for each details type. It supplies the hooks that
 * ItemMapper.mapItem calls: wrapItem for the common record, then exactly one type hook. Dropdown
 * and radio group fields write a parent row and then their options or items in one bulk add. Each
 * hook returns a Completable that the caller chains with andThen.
 */
package app.codegen

import quaveren.FieldDraftMapper
import app.editor.field.AttachmentField
import app.editor.field.CheckmarkField
import app.editor.field.DropdownField
import app.editor.field.Field
import app.editor.field.FormulaField
import app.editor.field.RadioGroupField
import app.editor.field.SignatureField
import app.editor.field.TextField
import app.fields.dao.AttachmentStore
import app.fields.dao.BatchAdder
import app.fields.dao.BulkAdder
import app.fields.dao.CommentStore
import app.fields.dao.ElementStore
import app.fields.dao.ElementTypeStore
import app.fields.dao.FieldStore
import app.fields.dao.LinkStore
import app.fields.dao.RecordStore
import app.fields.dao.ShareStore
import io.reactivex.Completable
/**
 * Beyond the injected stores and adders the class keeps no state, so one instance can map any
 * number of fields.
 */
class DefaultItemMapper(
    private val recordStore: RecordStore,
    private val attachmentStore: AttachmentStore,
    private val fieldDraftMapper: FieldDraftMapper,
    private val elementStore: ElementStore,
    private val elementTypeStore: ElementTypeStore,
    private val shareStore: ShareStore,
    private val commentStore: CommentStore,
    private val fieldStore: FieldStore,
    private val arrayFactory: BulkAdder,
    private val linkStore: LinkStore,
    private val folderMapper: BatchAdder
) : ItemMapper() {

    /**
     * Attachment fields go to elementStore, while attachmentStore receives signature fields in
     * mapDocument; the store names do not follow the field types.
     */
    override fun mapArchive(field: AttachmentField, fieldId: String, folderId: String): Completable {
        val entity = fieldDraftMapper.toAttachmentRequest(field, fieldId, folderId)
        return elementStore.save(entity)
    }

    /**
     * Builds the record shared by every field type; page reaches only this request, and mapItem
     * runs it before the type hook.
     */
    override fun wrapItem(field: Field<*>, folderId: String, page: Int): Completable {
        val wrapper = fieldDraftMapper.toFieldRequest(field, folderId, page)
        return recordStore.save(wrapper)
    }

    override fun mapCollection(field: CheckmarkField, fieldId: String, folderId: String): Completable {
        val entity = fieldDraftMapper.toCheckboxRequest(field, fieldId, folderId)
        return elementTypeStore.save(entity)
    }

    override fun mapFile(field: FormulaField, fieldId: String, folderId: String): Completable {
        val entity = fieldDraftMapper.toFormulaRequest(field, fieldId, folderId)
        return shareStore.save(entity)
    }

    override fun mapDocument(field: SignatureField, fieldId: String, folderId: String): Completable {
        val entity = fieldDraftMapper.toSignRequest(field, fieldId, folderId)
        return attachmentStore.save(entity)
    }

    /**
     * The option requests use the same fieldId and folderId as the dropdown row, which ties them
     * to that row.
     */
    override fun mapGroup(field: DropdownField, fieldId: String, folderId: String): Completable {
        val groupEntity = fieldDraftMapper.toDropdownRequest(field, fieldId, folderId)
        val optionEntities = fieldDraftMapper.toOptionRequests(field.options, fieldId, folderId)

        val groupsCompletable = fieldStore.save(groupEntity)
        // The spread operator passes each option request as a separate vararg argument to a single
        // add call.
        val optionsCompletable = arrayFactory.add(*optionEntities.toTypedArray())

        // andThen subscribes to the options completable only after the dropdown save completes; if
        // that save fails, the options are not written.
        return groupsCompletable.andThen(optionsCompletable)
    }

    override fun mapTemplate(field: TextField, fieldId: String, folderId: String): Completable {
        val entity = fieldDraftMapper.toTextRequest(field, fieldId, folderId)
        return commentStore.save(entity)
    }

    /**
     * The radio group row is built from ids only, without field data; its items come from
     * radioItems.
     */
    override fun mapSeries(field: RadioGroupField, fieldId: String, folderId: String): Completable {
        val seriesEntity = fieldDraftMapper.toEmptyRequest(fieldId, folderId)
        val seriesItems = fieldDraftMapper.toSectionRequests(field.radioItems, fieldId, folderId)

        // Saved in linkStore, and the items then go through folderMapper, in the same order as
        // mapGroup.
        val seriesCompletable = linkStore.save(seriesEntity)
        val items = folderMapper.add(*seriesItems.toTypedArray())

        // If the row save fails, the items completable is never subscribed.
        return seriesCompletable.andThen(items)
    }
}
