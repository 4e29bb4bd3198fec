/*
 * Turns the stored fields of one document into a flat list of editor page elements. buildPages
 * loads the field entities, groups them by type and loads the document's roles. Each type's fields
 * then go to a type-specific builder, which asks a subclass loader for that type's detail records
 * by field id, maps them through FieldResponseMapper and wraps each result with newPage.
 * Subclasses supply only the loaders, and the class keeps no state between calls. The roles map
 * and the editor mode pass unchanged down to every builder.
 */
package app.forms

import app.editor.field.DomainField
import app.editor.field.Field
import app.editor.field.PageElement
import app.editor.field.Role2
import app.editor.navigation.EditorRolesManager
import app.editor.navigation.RoleRecord
import app.field.entity.CheckableField
import app.field.entity.DropdownFieldWithOption
import app.field.entity.FieldDefinition
import app.field.entity.FieldEntity
import app.field.entity.FieldType2
import app.field.entity.FormulaField
import app.field.entity.LabeledField
import app.field.entity.RadioGroupFieldWithItem
import app.field.entity.SignatureField
import app.signing.role.RoleId
import app.folders3.DocumentId
import quaveren.FieldResponseMapper
import editor.feature.EditorMode
import io.reactivex.Flowable
import io.reactivex.Single

/**
 * Each type loader receives the ids of that type's fields in field-list order and should return
 * matching records, or one row per option or item for dropdowns and radio groups. A missing record
 * makes the builder fail with NoSuchElementException, except for dropdowns and radio groups, where
 * the field simply gets no page.
 */
abstract class FormPageBuilder(
    private val editorRolesManager: EditorRolesManager,
    private val fieldResponseMapper: FieldResponseMapper,
) {

    /**
     * Supplies every field of the document. Its list order decides both the order of the types and
     * the order of fields within a type in the result.
     */
    protected abstract fun loadFields(documentId: String): Single<List<FieldEntity>>

    protected abstract fun loadSigns(fieldIds: List<String>): Single<List<SignatureField>>

    protected abstract fun loadAttachments(fieldIds: List<String>): Single<List<LabeledField>>

    protected abstract fun loadTexts(fieldIds: List<String>): Single<List<FieldDefinition>>

    protected abstract fun loadCheckmarks(fieldIds: List<String>): Single<List<CheckableField>>

    /**
     * Returns one row per dropdown option. dropdownPages merges rows whose dropdown values are
     * equal into a single field.
     */
    protected abstract fun loadDropdowns(
        fieldIds: List<String>,
    ): Single<List<DropdownFieldWithOption>>

    protected abstract fun loadFormulas(fieldIds: List<String>): Single<List<FormulaField>>

    /**
     * Returns one row per radio item. radioPages merges rows whose group values are equal into a
     * single field.
     */
    protected abstract fun loadRadios(fieldIds: List<String>): Single<List<RadioGroupFieldWithItem>>

    /**
     * Roles are requested only after the fields arrive, so the two loads run one after the other.
     * Example: fields [TEXT a, SIGN b, TEXT c] group to {TEXT: [a, c], SIGN: [b]}, because groupBy
     * keeps first-seen key order, giving pages a, c, b. An empty field list still loads roles and
     * then yields an empty list.
     */
    fun buildPages(
        documentId: String,
        mode: EditorMode,
    ): Single<List<PageElement<Field<DomainField>>>> =
        loadFields(documentId)
            .map { fields -> fields.groupBy { it.type } }
            .flatMap { groupedFields ->
                loadFieldRecords(documentId)
                    .flatMap { rolesList ->
                        val roles =
                            rolesList.associateBy { role ->
                                role.id
                            }
                        // Roles are keyed by id; if two records share an id, associateBy keeps the
                        // last. Any failure in a loader, a mapper or a getValue lookup below
                        // becomes the error of the Single returned here.
                        buildPagesByType(groupedFields, documentId, roles, mode)
                    }
            }

    /**
     * Each type's page list is built as its own stream and the streams are joined with concat, so one
     * type failing fails the whole result.
     */
    private fun buildPagesByType(
        groupedFields: Map<FieldType2, List<FieldEntity>>,
        documentId: String,
        roles: Map<RoleId, Role2>,
        mode: EditorMode,
    ): Single<List<PageElement<Field<DomainField>>>> =
        Single
            .concat(
                groupedFields.keys.map { type ->
                    pagesForType(
                        type = type,
                        fields = groupedFields.getValue(type),
                        documentId = documentId,
                        roles = roles,
                        mode = mode,
                    )
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                },
            )
            // Flattens the per-type page lists into a single stream of pages.
            .concatMap { pages -> Flowable.fromIterable(pages) }
            .toList()

    /**
     * Reduces the roles manager's records to Role2 values holding id, name and color, in the
     * records' order.
     */
    private fun loadFieldRecords(documentId: String): Single<List<Role2>> =
        editorRolesManager
            .getRoles(documentId)
            .map { records: List<RoleRecord> ->
                records.map {
                    Role2(it.id, it.name, it.color)
                }
            }

    /**
     * Picks one builder per type. The when is an expression without else, so adding a FieldType2
     * value requires a new branch here before the code compiles.
     */
    private fun pagesForType(
        type: FieldType2,
        fields: List<FieldEntity>,
        documentId: String,
        roles: Map<RoleId, Role2>,
        mode: EditorMode,
    ): Single<List<PageElement<Field<DomainField>>>> =
        when (type) {
            FieldType2.SIGN -> signPages(fields, documentId, roles, mode)
            FieldType2.ATTACHMENT -> attachmentPages(fields, documentId, roles, mode)
            FieldType2.TEXT -> textPages(fields, documentId, roles, mode)
            FieldType2.CHECKMARK -> checkmarkPages(fields, documentId, roles, mode)
            FieldType2.DROPDOWN -> dropdownPages(fields, documentId, roles, mode)
            FieldType2.RADIOGROUP -> radioPages(fields, documentId, roles, mode)
            FieldType2.FORMULA -> formulaPages(fields, documentId, roles, mode)
        }

    /**
     * Indexes the loaded signature records by fieldId and emits one page per field, in the given
     * field order. If two records share a fieldId, the last one wins. getValue throws if a field
     * has no signature record or its roleId is missing from roles. Because the throw happens
     * inside map, it reaches the caller as an error of the returned Single.
     */
    private fun signPages(
        fields: List<FieldEntity>,
        documentId: String,
        roles: Map<RoleId, Role2>,
        mode: EditorMode,
    ): Single<List<PageElement<Field<DomainField>>>> =
        loadSigns(fields.collectIds())
            .map { signs ->
                val fieldIdMap = signs.associateBy(SignatureField::fieldId)
                fields.map { field ->
                    val sign = fieldIdMap.getValue(field.id)
                    val signField = fieldResponseMapper.toSign(sign)
                    newPage(
                        documentId,
                        field.page,
                        fieldResponseMapper.toField(field, signField, roles.getValue(RoleId(field.roleId))),
                        mode,
                    )
                }
            }

    /**
     * Same lookup and failure rules as signPages, with the records converted by toAttachment.
     */
    private fun attachmentPages(
        fields: List<FieldEntity>,
        documentId: String,
        roles: Map<RoleId, Role2>,
        mode: EditorMode,
    ): Single<List<PageElement<Field<DomainField>>>> =
        loadAttachments(fields.collectIds())
            .map { attachments ->
                val fieldIdMap = attachments.associateBy(LabeledField::fieldId)
                fields.map { field ->
                    val labeled = fieldIdMap.getValue(field.id)
                    val attachmentField = fieldResponseMapper.toAttachment(labeled)
                    newPage(
                        documentId,
                        field.page,
                        fieldResponseMapper.toField(field, attachmentField, roles.getValue(RoleId(field.roleId))),
                        mode,
                    )
                }
            }

    /**
     * Same lookup and failure rules as signPages, with the records converted by toText.
     */
    private fun textPages(
        fields: List<FieldEntity>,
        documentId: String,
        roles: Map<RoleId, Role2>,
        mode: EditorMode,
    ): Single<List<PageElement<Field<DomainField>>>> =
        loadTexts(fields.collectIds())
            .map { texts ->
                val fieldIdMap = texts.associateBy(FieldDefinition::fieldId)
                fields.map { field ->
                    val text = fieldIdMap.getValue(field.id)
                    val textField = fieldResponseMapper.toText(text)
                    newPage(
                        documentId,
                        field.page,
                        fieldResponseMapper.toField(field, textField, roles.getValue(RoleId(field.roleId))),
                        mode,
                    )
                }
            }

    /**
     * Same lookup and failure rules as signPages, with the records converted by toCheckbox.
     */
    private fun checkmarkPages(
        fields: List<FieldEntity>,
        documentId: String,
        roles: Map<RoleId, Role2>,
        mode: EditorMode,
    ): Single<List<PageElement<Field<DomainField>>>> =
        loadCheckmarks(fields.collectIds())
            .map { texts ->
                val fieldIdMap = texts.associateBy(CheckableField::fieldId)
                fields.map { field ->
                    val checkable = fieldIdMap.getValue(field.id)
                    val checkmarkField = fieldResponseMapper.toCheckbox(checkable)
                    newPage(
                        documentId,
                        field.page,
                        fieldResponseMapper.toField(field, checkmarkField, roles.getValue(RoleId(field.roleId))),
                        mode,
                    )
                }
            }

    /**
     * Builds one page per distinct dropdown in the loaded rows, not per field. Options keep row
     * order. Example: rows (D1, x), (D1, y), (D2, z) give two pages, D1 with [x, y] and D2 with
     * [z]. Page order follows each dropdown's first row.
     */
    private fun dropdownPages(
        fields: List<FieldEntity>,
        documentId: String,
        roles: Map<RoleId, Role2>,
        mode: EditorMode,
    ): Single<List<PageElement<Field<DomainField>>>> =
        loadDropdowns(fields.collectIds())
            .map { dropdowns ->
                dropdowns
                    .groupBy(DropdownFieldWithOption::dropdown)
                    .map { (dropdown, entries) ->
                        val options = entries.map(DropdownFieldWithOption::option)
                        val dropdownField = fieldResponseMapper.toDropdown(dropdown, options)
                        // Linear search per dropdown, and first throws NoSuchElementException if
                        // the dropdown's fieldId matches none of the given fields.
                        val entity = fields.first { it.id == dropdown.fieldId }
                        newPage(
                            documentId,
                            entity.page,
                            fieldResponseMapper.toField(entity, dropdownField, roles.getValue(RoleId(entity.roleId))),
                            mode,
                        )
                    }
            }

    /**
     * Same lookup and failure rules as signPages, with the records converted by toFormula.
     */
    private fun formulaPages(
        fields: List<FieldEntity>,
        documentId: String,
        roles: Map<RoleId, Role2>,
        mode: EditorMode,
    ): Single<List<PageElement<Field<DomainField>>>> =
        loadFormulas(fields.collectIds())
            .map { texts ->
                val fieldIdMap = texts.associateBy(FormulaField::fieldId)
                fields.map { field ->
                    val formula = fieldIdMap.getValue(field.id)
                    val formulaField = fieldResponseMapper.toFormula(formula)
                    newPage(
                        documentId,
                        field.page,
                        fieldResponseMapper.toField(field, formulaField, roles.getValue(RoleId(field.roleId))),
                        mode,
                    )
                }
            }

    /**
     * Same grouping as dropdownPages, keyed by the group value. Only the items reach toRadioGroup;
     * the group supplies only the fieldId used to find the entity passed to toField and newPage.
     */
    private fun radioPages(
        fields: List<FieldEntity>,
        documentId: String,
        roles: Map<RoleId, Role2>,
        mode: EditorMode,
    ): Single<List<PageElement<Field<DomainField>>>> =
        loadRadios(fields.collectIds())
            .map { radios ->
                radios
                    .groupBy(RadioGroupFieldWithItem::group)
                    .map { (group, entries) ->
                        val items = entries.map(RadioGroupFieldWithItem::item)
                        val radioField = fieldResponseMapper.toRadioGroup(items)
                        val entity = fields.first { it.id == group.fieldId }
                        newPage(
                            documentId,
                            entity.page,
                            fieldResponseMapper.toField(entity, radioField, roles.getValue(RoleId(entity.roleId))),
                            mode,
                        )
                    }
            }

    /**
     * Keeps list order and duplicates. This list is exactly what each type loader receives.
     */
    private fun List<FieldEntity>.collectIds(): List<String> {
        return map { it.id }
    }

    /**
     * Attaches the document id, the field's page number and the editor mode passed to buildPages
     * to one mapped field.
     */
    private fun newPage(
        documentId: String,
        page: Int,
        field: Field<DomainField>,
        mode: EditorMode,
    ): PageElement<Field<DomainField>> {
        return PageElement(
            documentId = DocumentId(documentId),
            page = page,
            instrument = field,
            editorState = mode,
        )
    }
}
