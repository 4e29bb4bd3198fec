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
class DefaultItemMapper(
    private val documentMapper: RecordStore,
    private val templateMapper: AttachmentStore,
    private val nameResolver: FieldDraftMapper,
    private val archiveMapper: ElementStore,
    private val collectionMapper: ElementTypeStore,
    private val fileMapper: ShareStore,
    private val seriesMapper: CommentStore,
    private val groupMapper: FieldStore,
    private val arrayFactory: BulkAdder,
    private val shortcutMapper: LinkStore,
    private val folderMapper: BatchAdder
) : ItemMapper() {

    override fun mapArchive(field: AttachmentField, fieldId: String, folderId: String): Completable {
        val entity = nameResolver.toAttachmentRequest(field, fieldId, folderId)
        return archiveMapper.save(entity)
    }

    /**
     * Builds the shared field request with the page number, which the per-type mappers do not get.
     */
    override fun wrapItem(field: Field<*>, folderId: String, page: Int): Completable {
        val wrapper = nameResolver.toFieldRequest(field, folderId, page)
        return documentMapper.save(wrapper)
    }

    override fun mapCollection(field: CheckmarkField, fieldId: String, folderId: String): Completable {
        val entity = nameResolver.toCheckboxRequest(field, fieldId, folderId)
        return collectionMapper.save(entity)
    }

    override fun mapFile(field: FormulaField, fieldId: String, folderId: String): Completable {
        val entity = nameResolver.toFormulaRequest(field, fieldId, folderId)
        return fileMapper.save(entity)
    }

    override fun mapDocument(field: SignatureField, fieldId: String, folderId: String): Completable {
        val entity = nameResolver.toSignRequest(field, fieldId, folderId)
        return templateMapper.save(entity)
    }

    /**
     * The dropdown row is saved before its options; with no options the spread passes an empty
     * array to add.
     */
    override fun mapGroup(field: DropdownField, fieldId: String, folderId: String): Completable {
        val groupEntity = nameResolver.toDropdownRequest(field, fieldId, folderId)
        val optionEntities = nameResolver.toOptionRequests(field.options, fieldId, folderId)

        val groupsCompletable = groupMapper.save(groupEntity)
        // The options are turned into an array and spread so add receives them as varargs in one
        // call.
        val optionsCompletable = arrayFactory.add(*optionEntities.toTypedArray())

        return groupsCompletable.andThen(optionsCompletable)
    }

    override fun mapTemplate(field: TextField, fieldId: String, folderId: String): Completable {
        val entity = nameResolver.toTextRequest(field, fieldId, folderId)
        return seriesMapper.save(entity)
    }

    /**
     * The radio group row is built from ids only, without field data; its items come from
     * radioItems.
     */
    override fun mapSeries(field: RadioGroupField, fieldId: String, folderId: String): Completable {
        val seriesEntity = nameResolver.toEmptyRequest(fieldId, folderId)
        val seriesItems = nameResolver.toSectionRequests(field.radioItems, fieldId, folderId)

        val seriesCompletable = shortcutMapper.save(seriesEntity)
        val items = folderMapper.add(*seriesItems.toTypedArray())

        // The items are added only after the group row is saved, so they are never written without
        // their group.
        return seriesCompletable.andThen(items)
    }
}
