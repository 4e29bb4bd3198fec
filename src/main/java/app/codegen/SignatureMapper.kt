/*
 * Converts editor fields into payloads through fieldPayloadMapper and sends them to document and
 * field APIs, returning RxJava Completables. Whole-document work (rename, bulk save and reorder)
 * goes to documentApi. Each field kind overrides a hook and sends its payload to the delete method
 * of its own API. Radio groups and dropdowns first send a parent payload and, once that completes,
 * one batched call with a payload for each child.
 */
package app.codegen

import app.editor.field.AttachmentField
import app.editor.field.CheckmarkField
import app.editor.field.DropdownField
import app.editor.field.Field
import app.editor.field.FormulaField
import app.editor.field.RadioGroupField
import app.editor.field.SignatureField
import app.editor.field.TextField
import app.field.AttachmentApi
import app.field.BatchDeleteApi
import app.field.BulkDeleteApi
import app.field.ContactApi
import app.field.DocumentApi
import app.field.FieldApi
import app.field.FolderApi
import app.field.RecipientApi
import app.field.SignatureApi
import app.field.TemplateApi
import quaveren.FieldPayloadMapper
import io.reactivex.Completable
class SignatureMapper(
    private val documentApi: DocumentApi,
    private val contactApi: ContactApi,
    private val fieldPayloadMapper: FieldPayloadMapper,
    private val templateApi: TemplateApi,
    private val fieldApi: FieldApi,
    private val signatureApi: SignatureApi,
    private val folderApi: FolderApi,
    private val recipientApi: RecipientApi,
    private val batchDeleteApi: BatchDeleteApi,
    private val attachmentApi: AttachmentApi,
    private val bulkDeleteApi: BulkDeleteApi
) : ItemMapper() {

    /**
     * Renames the document with the given id. Both arguments pass through unconverted.
     */
    fun mapLink(id: String, name: String): Completable =
        documentApi.renameDocument(id, name)

    fun mapAll(items: List<IndexedParam>): Completable {
        // Builds one payload per IndexedParam, in list order. An empty list leads to saveAll with
        // no arguments.
        val payloads = items.map { fieldPayloadMapper.toFieldPayload(it.callable, it.name, it.index) }
        return documentApi.saveAll(*payloads.toTypedArray())
    }
    fun mapWithNames(targets: List<NamedIndex>, items: List<IndexedParam>): Completable {
        val payloads = items.map { fieldPayloadMapper.toFieldPayload(it.callable, it.name, it.index) }
        // andThen subscribes to saved only after reorderPages completes, so a reorder error skips
        // the save.
        val saved = documentApi.saveAll(*payloads.toTypedArray())
        // Payloads are saved first, and the reorder is then chained with andThen(saved). Labels and
        // values are split into two parallel lists of equal length, so position i in one matches
        // position i in the other. Example: targets [(2,"a"),(0,"b")] give ["a","b"] and [2,0].
        return documentApi.reorderPages(targets.map { it.label }, targets.map { it.value }).andThen(saved)
    }

    /**
     * Single-field form of mapAll.
     */
    override fun wrapItem(callable: Field<*>, name: String, index: Int): Completable =
        documentApi.saveAll(fieldPayloadMapper.toFieldPayload(callable, name, index))

    /**
     * Attachment, signature, formula, text and checkbox fields each map to one payload and one
     * delete call on their own API.
     */
    override fun mapArchive(callable: AttachmentField, name: String, type: String): Completable =
        templateApi.deleteTemplate(fieldPayloadMapper.toAttachmentPayload(callable, name, type))

    override fun mapDocument(callable: SignatureField, name: String, type: String): Completable =
        contactApi.deleteContact(fieldPayloadMapper.toSignPayload(callable, name, type))

    override fun mapFile(callable: FormulaField, name: String, type: String): Completable =
        signatureApi.deleteSignature(fieldPayloadMapper.toFormulaPayload(callable, name, type))

    override fun mapTemplate(callable: TextField, name: String, type: String): Completable =
        folderApi.deleteFolder(fieldPayloadMapper.toTextPayload(callable, name, type))

    override fun mapCollection(callable: CheckmarkField, name: String, type: String): Completable =
        fieldApi.deleteField(fieldPayloadMapper.toCheckboxPayload(callable, name, type))

    override fun mapSeries(callable: RadioGroupField, name: String, type: String): Completable {
        // The parent payload is built from name and type only, not from the radio field itself.
        val parent = fieldPayloadMapper.toEmptyPayload(name, type)
        // Builds one child payload for each entry in radioItems.
        val children = fieldPayloadMapper.toSectionPayloads(callable.radioItems, name, type)
        // If deleteAttachment errors, the bulk delete of the children is never subscribed.
        return attachmentApi.deleteAttachment(parent).andThen(bulkDeleteApi.deleteAllItems(*children.toTypedArray()))
    }

    override fun mapGroup(callable: DropdownField, name: String, type: String): Completable {
        // Unlike the radio case, the parent payload here is built from the dropdown field itself.
        val parent = fieldPayloadMapper.toDropdownPayload(callable, name, type)
        // Children come from the dropdown's options, one payload each.
        val children = fieldPayloadMapper.toOptionPayloads(callable.options, name, type)
        return recipientApi.deleteRecipient(parent).andThen(batchDeleteApi.deleteAll(*children.toTypedArray()))
    }

    /**
     * Carries the field, name and index that toFieldPayload receives in mapAll and mapWithNames.
     */
    class IndexedParam(val callable: Field<*>, val name: String, val index: Int)
    class NamedIndex(val value: Int, val label: String)
}
