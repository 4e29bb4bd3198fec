/*
 * Reads a document's fields and seven kinds of field details from separate API objects, and also
 * exposes three access and state checks on the document API. Each load method makes one API call
 * and maps its Single through a private Function1 object. That mapper either rebuilds radio and
 * dropdown rows as new pair objects or returns the list unchanged through Kotlin's covariant List.
 * The check methods pass the API's Single or Observable through untouched. This class caches
 * nothing, so each call reaches the API again.
 */
package app.forms

import app.editor.navigation.EditorRolesManager
import app.field.AttachmentApi
import app.field.ContactApi
import app.field.DocumentApi
import app.field.FieldApi
import app.field.FolderApi
import app.field.RecipientApi
import app.field.SignatureApi
import app.field.TemplateApi
import app.field.entity.AttachmentFieldTemporaryEntity
import app.field.entity.CheckmarkFieldTemporaryEntity
import app.field.entity.DropdownFieldWithOption
import app.field.entity.DropdownFieldWithOptionTemporary
import app.field.entity.FieldDefinition
import app.field.entity.FieldEntity
import app.field.entity.FieldTemporaryEntity
import app.field.entity.FormulaField
import app.field.entity.FormulaFieldTemporaryEntity
import app.field.entity.LabeledField
import app.field.entity.CheckableField
import app.field.entity.RadioGroupFieldWithItem
import app.field.entity.RadioGroupFieldWithItemTemporary
import app.field.entity.SignatureField
import app.field.entity.SignatureFieldTemporaryEntity
import app.field.entity.TextFieldTemporaryEntity
import quaveren.FieldResponseMapper
import io.reactivex.Observable
import io.reactivex.Single

/**
 * remoteService backs loadFields and all three checks. Each other API serves one load method only.
 */
class OrderRepository(
    private val remoteService: DocumentApi,
    private val store: ContactApi,
    responseMapper: FieldResponseMapper,
    private val folderApi: FolderApi,
    rolesManager: EditorRolesManager,
    private val templateApi: TemplateApi,
    private val fieldApi: FieldApi,
    private val recipientApi: RecipientApi,
    private val signatureApi: SignatureApi,
    private val attachmentApi: AttachmentApi
) : FormPageBuilder(rolesManager, responseMapper) {

    fun checkAccess(
        id: String,
        accessCode: String
    ): Single<Boolean> {
        // Both id and accessCode are forwarded as given, and the Boolean and any error come
        // straight from remoteService.
        return remoteService.checkAccess(id, accessCode)
    }

    fun checkEnabled(
        id: String
    ): Single<Boolean> {
        // Forwards to remoteService.checkExists with no mapping, so the emitted value is whatever
        // that call reports.
        return remoteService.checkExists(id)
    }
    fun observeEnabled(id: String): Observable<Boolean> {
        // Unlike the two checks above, this returns an Observable, so it can emit more than one
        // value over time, each taken unchanged from isLocked.
        return remoteService.isLocked(id)
    }

    override fun loadFields(
        documentId: String
    ): Single<List<FieldEntity>> {
        // Pages from fetchDocumentPages reach the caller as the same list, via OrderPageMapper.
        return remoteService.fetchDocumentPages(documentId).map(OrderPageMapper::invoke)
    }

    /**
     * Radio groups are read through attachmentApi.fetchAttachmentsByIds. The results are rebuilt
     * into RadioGroupFieldWithItem by OrderItemMapper.
     */
    override fun loadRadios(
        ids: List<String>
    ): Single<List<RadioGroupFieldWithItem>> {
        // If the Single from fetchAttachmentsByIds fails, OrderItemMapper is not called and the
        // error passes through.
        return attachmentApi.fetchAttachmentsByIds(ids).map(OrderItemMapper::invoke)
    }

    override fun loadCheckmarks(
        ids: List<String>
    ): Single<List<app.field.entity.CheckableField>> {
        return fieldApi.fetchFieldsByIds(ids).map(OrderTagMapper::invoke)
    }

    override fun loadDropdowns(
        ids: List<String>
    ): Single<List<app.field.entity.DropdownFieldWithOption>> {
        // Dropdowns come from recipientApi, and OrderRowMapper rebuilds each row.
        return recipientApi.fetchRecipientsByIds(ids).map(OrderRowMapper::invoke)
    }

    override fun loadSigns(
        ids: List<String>
    ): Single<List<app.field.entity.SignatureField>> {
        // Signatures come from store, the ContactApi, and are passed through OrderGroupMapper
        // without copying.
        return store.fetchContactsByIds(ids).map(OrderGroupMapper::invoke)
    }

    override fun loadAttachments(
        ids: List<String>
    ): Single<List<app.field.entity.LabeledField>> {
        return templateApi.fetchTemplatesByIds(ids).map(OrderSectionMapper::invoke)
    }

    override fun loadTexts(
        ids: List<String>
    ): Single<List<app.field.entity.FieldDefinition>> {
        return folderApi.fetchFoldersByIds(ids).map(OrderLabelMapper::invoke)
    }

    override fun loadFormulas(
        ids: List<String>
    ): Single<List<app.field.entity.FormulaField>> {
        return signatureApi.fetchSignaturesByIds(ids).map(OrderEntryMapper::invoke)
    }

    private object OrderRowMapper
        :
        Function1<List<DropdownFieldWithOptionTemporary>,
                List<DropdownFieldWithOption>> {
        override fun invoke(
            rows: List<DropdownFieldWithOptionTemporary>
        ): List<DropdownFieldWithOption> {
            // Two rows give two DropdownFieldWithOption objects in the same order, each with its
            // row's dropdown and option. An empty list gives an empty list.
            return rows.map { DropdownFieldWithOption(it.dropdown,it.option) }
        }
    }

    /**
     * Returning pages as List<FieldEntity> relies on FieldTemporaryEntity being a subtype of
     * FieldEntity, so no copy is made.
     */
    private object OrderPageMapper
        :
        Function1<List<FieldTemporaryEntity>,
                List<FieldEntity>> {
        override fun invoke(
            pages: List<FieldTemporaryEntity>
        ): List<FieldEntity> {
            return pages
        }
    }

    /**
     * Identity mapper for formula rows, shaped like OrderPageMapper.
     */
    private object OrderEntryMapper
        :
        Function1<List<FormulaFieldTemporaryEntity>,
                List<FormulaField>> {
        override fun invoke(
            p1: List<FormulaFieldTemporaryEntity>
        ): List<FormulaField> {
            return p1
        }
    }

    private object OrderLabelMapper
        :
        Function1<List<TextFieldTemporaryEntity>,
                List<FieldDefinition>> {
        override fun invoke(
            p1: List<TextFieldTemporaryEntity>
        ): List<FieldDefinition> {
            return p1
        }
    }

    private object OrderTagMapper
        :
        Function1<List<CheckmarkFieldTemporaryEntity>,
                List<CheckableField>> {
        override fun invoke(
            p1: List<CheckmarkFieldTemporaryEntity>
        ): List<CheckableField> {
            return p1
        }
    }
    private object OrderSectionMapper
        :
        Function1<List<AttachmentFieldTemporaryEntity>,
                List<LabeledField>> {
        override fun invoke(
            p1: List<AttachmentFieldTemporaryEntity>
        ): List<LabeledField> {
            return p1
        }
    }
    private object OrderGroupMapper
        :
        Function1<List<SignatureFieldTemporaryEntity>,
                List<SignatureField>> {
        override fun invoke(
            p1: List<SignatureFieldTemporaryEntity>
        ): List<SignatureField> {
            return p1
        }
    }
    private object OrderItemMapper
        :
        Function1<List<RadioGroupFieldWithItemTemporary>,
                List<RadioGroupFieldWithItem>> {
        override fun invoke(
            p1: List<RadioGroupFieldWithItemTemporary>
        ): List<RadioGroupFieldWithItem> {
            // Besides OrderRowMapper, this is the only mapper that creates new objects. Each one
            // keeps its row's group and item.
            return p1.map { RadioGroupFieldWithItem(it.group,it.item) }
        }
    }
}
