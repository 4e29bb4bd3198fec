/*
 * Loads the fields of a document and seven kinds of field details, each from its own store, and
 * adapts them for the FormPageBuilder base class. Every load method makes one store call and
 * passes its Single through a private Function1 object on success. Radio and dropdown results are
 * rebuilt as new pair objects. The other six mappers hand back the input list unchanged, widened
 * through Kotlin's covariant List. The roles manager and response mapper go only to the base
 * class, and this class keeps no state between calls.
 */
package app.forms

import app.editor.navigation.EditorRolesManager
import app.field.entity.AttachmentFieldPersistentEntity
import app.field.entity.CheckableField
import app.field.entity.CheckmarkFieldPersistentEntity
import app.field.entity.DropdownFieldWithOption
import app.field.entity.DropdownFieldWithOptionPersistent
import app.field.entity.FieldDefinition
import app.field.entity.FieldEntity
import app.field.entity.FieldEntityPersistent
import app.field.entity.FormulaField
import app.field.entity.FormulaFieldPersistentEntity
import app.field.entity.LabeledField
import app.field.entity.RadioGroupFieldWithItem
import app.field.entity.RadioGroupFieldWithItemPersistent
import app.field.entity.SignatureField
import app.field.entity.SignatureFieldPersistentEntity
import app.field.entity.TextFieldPersistentEntity
import app.fields.dao.AttachmentStore
import app.fields.dao.CommentStore
import app.fields.dao.ElementStore
import app.fields.dao.ElementTypeStore
import app.fields.dao.FieldStore
import app.fields.dao.LinkStore
import app.fields.dao.RecordStore
import app.fields.dao.ShareStore
import quaveren.FieldResponseMapper
import io.reactivex.Single

/**
 * Each of the eight stores serves exactly one load method. For example, commentStore serves only
 * loadTexts and shareStore only loadFormulas.
 */
class CatalogRepository(
    private val remoteService: RecordStore,
    private val store: AttachmentStore,
    responseMapper: FieldResponseMapper,
    private val commentStore: CommentStore,

    rolesManager: EditorRolesManager,
    private val elementStore: ElementStore,
    private val elementTypeStore: ElementTypeStore,
    private val fieldStore: FieldStore,
    private val shareStore: ShareStore,
    private val linkStore: LinkStore
) : FormPageBuilder(rolesManager, responseMapper) {

    override fun loadFields(
        documentId: String
    ): Single<List<FieldEntity>> {
        // The documentId is passed to remoteService.fetch unchanged. An error from it skips
        // PageListMapper and is emitted as is.
        return remoteService.fetch(documentId).map(PageListMapper::invoke)
    }

    /**
     * Rows from linkStore become RadioGroupFieldWithItem pairs. Each output keeps its input's
     * group and item, in the same order.
     */
    override fun loadRadios(
        ids: List<String>
    ): Single<List<RadioGroupFieldWithItem>> {
        // An empty ids list is sent to linkStore as it is, because nothing here short-circuits it.
        return linkStore.fetch(ids).map(ItemListMapper::invoke)
    }

    override fun loadCheckmarks(
        ids: List<String>
    ): Single<List<app.field.entity.CheckableField>> {
        // Checkmark rows come from elementTypeStore and are returned by TagListMapper without
        // copying.
        return elementTypeStore.fetch(ids).map(TagListMapper::invoke)
    }

    override fun loadDropdowns(
        ids: List<String>
    ): Single<List<app.field.entity.DropdownFieldWithOption>> {
        // Dropdowns are read from fieldStore. Unlike most loads here, each row is rebuilt by
        // RowListMapper.
        return fieldStore.fetch(ids).map(RowListMapper::invoke)
    }

    override fun loadSigns(
        ids: List<String>
    ): Single<List<app.field.entity.SignatureField>> {
        // Signature rows come from store, the AttachmentStore, and are not rebuilt.
        return store.fetch(ids).map(GroupListMapper::invoke)
    }

    override fun loadAttachments(
        ids: List<String>
    ): Single<List<app.field.entity.LabeledField>> {
        return elementStore.fetch(ids).map(SectionListMapper::invoke)
    }

    override fun loadTexts(
        ids: List<String>
    ): Single<List<app.field.entity.FieldDefinition>> {
        return commentStore.fetch(ids).map(LabelListMapper::invoke)
    }

    override fun loadFormulas(
        ids: List<String>
    ): Single<List<app.field.entity.FormulaField>> {
        return shareStore.fetch(ids).map(EntryListMapper::invoke)
    }
    /**
     * Builds one RadioGroupFieldWithItem per persistent row, so the emitted objects are new even
     * though their group and item values are the rows' own.
     */
    private object ItemListMapper
        :
        Function1<List<RadioGroupFieldWithItemPersistent>,
                List<RadioGroupFieldWithItem>> {
        override fun invoke(
            p1: List<RadioGroupFieldWithItemPersistent>
        ): List<RadioGroupFieldWithItem> {
            return p1.map { RadioGroupFieldWithItem(it.group,it.item) }
        }
    }
    /**
     * Returning p1 as List<SignatureField> compiles because SignatureFieldPersistentEntity is a
     * subtype of SignatureField and List is covariant. The caller gets the store's own list.
     */
    private object GroupListMapper
        :
        Function1<List<SignatureFieldPersistentEntity>,
                List<SignatureField>> {
        override fun invoke(
            p1: List<SignatureFieldPersistentEntity>
        ): List<SignatureField> {
            return p1
        }
    }

    private object LabelListMapper
        :
        Function1<List<TextFieldPersistentEntity>,
                List<FieldDefinition>> {
        override fun invoke(
            p1: List<TextFieldPersistentEntity>
        ): List<FieldDefinition> {
            return p1
        }
    }

    private object EntryListMapper
        :
        Function1<List<FormulaFieldPersistentEntity>,
                List<FormulaField>> {
        override fun invoke(
            p1: List<FormulaFieldPersistentEntity>
        ): List<FormulaField> {
            return p1
        }
    }

    /**
     * Same identity pass as GroupListMapper, applied to whole field entities.
     */
    private object PageListMapper
        :
        Function1<List<FieldEntityPersistent>,
                List<FieldEntity>> {
        override fun invoke(
            p1: List<FieldEntityPersistent>
        ): List<FieldEntity> {
            return p1
        }
    }

    private object SectionListMapper
        :
        Function1<List<AttachmentFieldPersistentEntity>,
                List<LabeledField>> {
        override fun invoke(
            p1: List<AttachmentFieldPersistentEntity>
        ): List<LabeledField> {
            return p1
        }
    }

    private object RowListMapper
        :
        Function1<List<DropdownFieldWithOptionPersistent>,
                List<DropdownFieldWithOption>> {
        override fun invoke(
            p1: List<DropdownFieldWithOptionPersistent>
        ): List<DropdownFieldWithOption> {
            // For rows [(d1, o1), (d2, o2)] the result is [DropdownFieldWithOption(d1, o1),
            // DropdownFieldWithOption(d2, o2)], in the same order.
            return p1.map { DropdownFieldWithOption(it.dropdown,it.option) }
        }
    }

    /**
     * Identity mapper for checkmark rows, so an empty list in gives the same empty list out.
     */
    private object TagListMapper
        :
        Function1<List<CheckmarkFieldPersistentEntity>,
                List<CheckableField>> {
        override fun invoke(
            p1: List<CheckmarkFieldPersistentEntity>
        ): List<CheckableField> {
            return p1
        }
    }


}
