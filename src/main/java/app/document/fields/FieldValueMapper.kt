/*
 * Applies a field's edited data to its page element and reports what the editor must refresh.
 * loadField is the entry point. For an object reference, it builds the new element lazily through
 * loadElementAsync and buildResult. buildElementState copies the name, required flag, role and
 * condition, and transformValue picks the type-specific details. buildResult pushes the new
 * element to the DocumentUpdater when its field model changed. It also adds dependent fields, with
 * their condition cleared, when the role or the choice options changed. Radio items are merged by
 * option id, so kept items keep their positions and new ones are placed below.
 */
package app.document.fields

import app.dependency.ConditionalFieldDependency2
import app.document.draft.FieldKind
import app.document.fields2.ItemTypeMapper
import app.documentactions.DocumentUpdater
import app.editor.field.AttachmentField
import app.editor.field.CheckmarkField
import app.editor.field.DomainField
import app.editor.field.DropdownField
import app.editor.field.EnumOption
import app.editor.field.Field
import app.editor.field.FormulaField
import app.editor.field.Identifiable
import app.editor.field.PageElement
import app.editor.field.Position
import app.editor.field.RadioGroupField
import app.editor.field.RadioItem
import app.editor.field.Role2
import app.editor.field.SignatureField
import app.editor.field.TextField
import app.fieldmodel.FieldMapper
import app.fields.FieldReference
import app.instrument.InstrumentSource
import app.signing.conditional.ConditionalFieldFilter
import app.signing.role.RoleId
import app.util2.TextFileUtils
import app.util2.observableJust
import com.meltadex.network.responses.document.fields.ConditionalFieldDependencyOperator
import document.actions.ActionArray
import document.actions.ActionBundle
import document.actions.ActionItem
import document.actions.ElementResult
import document.actions.TextPairAction
import editor.fields.FieldTypes
import io.reactivex.Single
import dalvotra.FieldEditableData
import dalvotra.MasterFieldData
import time.Clock

class FieldValueMapper(
    private val document: InstrumentSource,
    private val fieldSource: ConditionalFieldFilter,
    private val fieldTypeMapper: ItemTypeMapper,
    private val documentEditor: DocumentUpdater,
    private val fieldMapper: FieldMapper
) {

    /**
     * Returns the instrumentId, not a value, of the first field in the document whose name equals
     * fieldName. The receiver is not used, and first throws NoSuchElementException when no field
     * has that name.
     */
    private fun PageElement<Field<DomainField>>.findFieldValue(
        fieldName: String,
        documentId: String,
    ): String = document.getFields(documentId)
        .first { it.instrument.name == fieldName }
        .let { it.instrumentId }

    private fun PageElement<Field<DomainField>>.notifyChange(
        old: PageElement<Field<DomainField>>?,
        mapped: PageElement<Field<DomainField>>
    ) {
        // When old is null the left side is null, so it compares unequal to any non-null model and
        // the update goes through.
        val modelsEqual =
            old?.let { fieldMapper.buildFieldModel(it) } == fieldMapper.buildFieldModel(mapped)
        // A formula field whose formula is empty is not pushed to the editor
        val formula = old?.instrument?.fieldDetails as? FormulaField
        // The empty-formula check reads old, not mapped, so an edit that clears a formula is still
        // pushed when the models differ.
        val isEmptyFormula = formula?.formula?.isEmpty() == true
        if (!modelsEqual && !isEmptyFormula) {
            documentEditor.updateField(mapped)
        }
    }

    private fun collectChildren(
        instrument: Field<DomainField>,
        editable: FieldEditableData
    ): List<PageElement<Field<DomainField>>> {
        // Children are reset when the role id changed or, for dropdown and radio group fields,
        // when the stored options no longer line up with the edited ones. Both checks use the
        // instrument as it was before the edit.
        val needResetChildElements = isValueChanged(instrument.role, editable) ||
            when (val field = instrument.fieldDetails) {
                is DropdownField -> hasMatchingOptions(field.options, editable)
                is RadioGroupField -> hasMatchingOptions(field.radioItems, editable)
                else -> false
            }

        return if (needResetChildElements) {
            // The dependent fields are returned with their condition set to null by wrapWithState.
            fieldSource.getDependentFields(editable.id, editable.documentId.value)
                .map { it.wrapWithState() }
        } else {
            emptyList()
        }
    }

    private fun buildOptions(editable: FieldEditableData) = editable.options
        .map { option -> run {
            // Clock.now() is read once per option, so options built in one call can carry
            // different timestamps.
            val timestamp = Clock.now()
            EnumOption(itemValue = option.name, itemId = option.id, updated = timestamp)
        } }

    private fun createItem(
        position: Position,
        instrumentName: String,
        itemValue: String,
        selected: Boolean
    ) = RadioItem(
        itemValue = itemValue,
        position = position,
        groupId = instrumentName,
        isSelected = selected
    )

    /**
     * Keeps the existing radio items whose id is still among the options and updates their text
     * and selection. It appends new items for option ids it does not know. Because currentState is
     * a LinkedHashMap, kept items stay in their old order and new items follow in option order.
     * Example: items a, b, c and options b, d give b at its old position, then d placed below b.
     */
    private fun mergeItems(
        list: List<RadioItem>,
        editable: FieldEditableData
    ): List<RadioItem> {
        val acceptedIds = editable.options.map { option -> option.id }.toSet()

        fun removeChangedItems(): LinkedHashMap<String, RadioItem> {
            val currentState = LinkedHashMap<String, RadioItem>()
            list.forEach { item ->
                currentState[item.itemId] = item
            }
            // Removes items whose id is no longer an option. When two items share an id, the later
            // one replaced the earlier one when the map was filled.
            currentState.keys.retainAll(acceptedIds)
            return currentState
        }

        val currentState = removeChangedItems()
        // isEmpty is taken once, before any new item is added. When no old item survives, a new
        // item reuses the position of the old item at the same index. Otherwise it goes below the
        // last item placed so far.
        val isEmpty = currentState.values.isEmpty()

        editable.options.forEachIndexed { index, option ->
            val previous = currentState[option.id]
            // An option is selected when its name equals the prefilled text. A null prefilled text
            // selects none, and options with equal names are all selected.
            val isSelected = editable.prefilledText == option.name
            val item = if (previous != null) {
                previous.copy(
                    itemValue = option.name,
                    isSelected = isSelected
                )
            } else {
                val position = if (isEmpty) {
                    list.getOrNull(index)?.position
                        ?: computePosition(listOf(currentState.values.last()))
                } else {
                    computePosition(currentState.values.toList())
                }
                createItem(
                    position = position,
                    instrumentName = editable.id,
                    itemValue = option.name,
                    selected = isSelected
                ).copy(itemId = option.id)
            }
            currentState[item.itemId] = item
        }
        return currentState.values.toList()
    }

    private fun computePosition(
        list: List<RadioItem>
    ): Position {
        // The new position comes from the last item only: its device rectangle is moved down by
        // its own height plus 15, so y 100 with height 20 gives y 135. The document rectangle is
        // scaled by the factor FieldTypes computes from that item's position.
        val radio = list.last()
        val position = FieldTypes.calculateScale(radio.position)
        val deviceMetrics = radio.position.deviceMetrics
        val itemDeviceMetrics = deviceMetrics.copy(
            y = deviceMetrics.y + deviceMetrics.heightValue + 15f
        )
        return Position(
            documentMetrics = FieldTypes.scaleRect(itemDeviceMetrics, position),
            deviceMetrics = itemDeviceMetrics
        )
    }

    private fun buildTextValue(
        field: AttachmentField,
        editable: FieldEditableData
    ): DomainField = field.copy(label = editable.label.orEmpty())

    private fun buildCheckboxValue(
        field: CheckmarkField,
        editable: FieldEditableData
    ): DomainField = field.copy(isChecked = TextFileUtils.parseBoolFlag(editable.prefilledText) ?: false)

    private fun PageElement<Field<DomainField>>.buildValidation(
        editable: FieldEditableData
    ): ConditionalFieldDependency2? {
        // Only conditional fields get a condition. For them masterFieldData must be present, since
        // requireNotNull throws IllegalArgumentException otherwise.
        return if (editable.isFieldConditional) {
            val masterField: MasterFieldData = requireNotNull(editable.masterFieldData)
            val fieldId = findFieldValue(masterField.name, documentId.value)
            // The dependency's own operator comes from the master field's kind, not from the
            // edited data: equals for dropdown and radio group masters, isTrue for the rest.
            val operator = resolveOperator(fieldId, documentId.value)
            val dependency = ConditionalFieldDependency2(
                operator = operator,
                name = fieldId,
                value = editable.masterFieldValue,
                children = emptyList()
            )
            // A not operator wraps the dependency as the single child of a node with no name or
            // value. Any other edited operator is not stored in the result.
            if (editable.dependencyOperator == ConditionalFieldDependencyOperator.not) {
                ConditionalFieldDependency2(
                    operator = editable.dependencyOperator,
                    name = null,
                    value = null,
                    children = listOf(dependency)
                )
            } else {
                dependency
            }
        } else {
            null
        }
    }

    private fun buildDropdownValue(
        field: DropdownField,
        editable: FieldEditableData
    ): DomainField {
        val options = buildOptions(editable)
        val label = editable.label
        return field.copy(
            label = label.orEmpty(),
            prefilledValue = editable.prefilledText.orEmpty(),
            options = options,
            isCustomOptionAllowed = editable.customDefinedOption
        )
    }

    private fun loadElementAsync(
        element: PageElement<Field<DomainField>>,
        editable: FieldEditableData
    ): Single<ElementResult> {
        // fromCallable defers the building, the editor update and the dependent-field lookup until
        // subscription, and any exception they throw becomes an error of the Single.
        return Single.fromCallable { buildResult(element, editable) }
    }

    private fun buildResult(
        element: PageElement<Field<DomainField>>,
        editable: FieldEditableData
    ): ElementResult {
        // The unedited element is passed as old, so the editor is updated only when the edit
        // changes the field model.
        val result = element.copy(
            instrument = element.buildElementState(element, editable)
        )
        element.notifyChange(element, result)
        // collectChildren compares against element.instrument, the state before the edit. The
        // bundle lists the reset children before the edited element.
        val resetResults = collectChildren(element.instrument, editable)
        return ActionBundle(
            items = resetResults + result
        )
    }

    private fun transformValue(
        details: DomainField,
        editable: FieldEditableData
    ): DomainField {
        // The when has no else and is used as a value, so every DomainField subtype needs a branch
        // here. Each branch copies only the details its type supports.
        return when (details) {
            is TextField -> buildTextBoxValue(details, editable)
            is AttachmentField -> buildTextValue(details, editable)
            is CheckmarkField -> buildCheckboxValue(details, editable)
            is DropdownField -> buildDropdownValue(details, editable)
            is RadioGroupField -> buildGroupValue(details, editable)
            is SignatureField -> buildRadioValue(details, editable)
            is FormulaField -> buildDateValue(details, editable)
        }
    }

    private fun buildDateValue(field: FormulaField, editable: FieldEditableData): FormulaField {
        return field.copy(
            label = editable.label.orEmpty(),
            formula = editable.formula.orEmpty(),
            precision = editable.calculationPrecision
        )
    }

    private fun PageElement<Field<DomainField>>.buildElementState(
        element: PageElement<Field<DomainField>>,
        editable: FieldEditableData
    ): Field<DomainField> {
        // The condition is rebuilt from the edited data on every call, so a field that is no
        // longer conditional ends up with a null condition.
        return element.instrument.copy(
            name = editable.uniqueName,
            isRequired = editable.isRequired,
            role = editable.buildFieldStyle(),
            fieldDetails = transformValue(element.instrument.fieldDetails, editable),
            condition = buildValidation(editable)
        )
    }

    private fun buildRadioValue(
        field: SignatureField,
        editable: FieldEditableData
    ): DomainField {
        return field.copy(type = fieldTypeMapper.mapItemType(editable.type))
    }

    private fun buildTextBoxValue(
        field: TextField,
        editable: FieldEditableData
    ): DomainField {
        val validationMethodId = editable.validatorId
        val label = editable.label
        return field.copy(
            validatorId = validationMethodId,
            label = label.orEmpty(),
            prefilledValue = editable.prefilledText.orEmpty()
        )
    }

    // True when the items no longer correspond to the edited options
    private fun hasMatchingOptions(
        list: List<Identifiable>,
        editable: FieldEditableData
    ): Boolean {
        val options = editable.options
        // Example: items (1, Yes), (2, No) against options (1, Yes), (2, Nope) give true, because
        // item 2 has no option with both the same id and the same name. A size difference gives
        // true without comparing any items.
        if (list.size != options.size) return true
        list.forEach { item ->
            if (options.none { option -> option.id == item.itemId && option.name == item.itemValue }) return true
        }
        return false
    }

    private fun isValueChanged(
        role: Role2,
        editable: FieldEditableData
    ): Boolean {
        return !RoleId.isSameValue(editable.roleId, role.id)
    }

    private fun FieldEditableData.buildFieldStyle(): Role2 {
        return Role2(
            id = this.roleId,
            name = this.roleName,
            colorIndex = this.roleColorIndex
        )
    }

    private fun buildGroupValue(field: RadioGroupField, editable: FieldEditableData): DomainField {
        return field.copy(radioItems = mergeItems(field.radioItems, editable))
    }

    private fun PageElement<Field<DomainField>>.wrapWithState(): PageElement<Field<DomainField>> {
        // Only the condition is cleared; all other properties of the element are copied unchanged.
        return this.copy(instrument = this.instrument.copy(condition = null))
    }

    private fun resolveOperator(
        instrumentId: String,
        documentId: String,
    ): ConditionalFieldDependencyOperator {
        return when (FieldTypes.resolveFieldType(document.getElement(instrumentId, documentId) as PageElement<Field<DomainField>>)) {
            FieldKind.INITIALS,
            FieldKind.SIGNATURE,
            FieldKind.ATTACHMENT,
            FieldKind.TEXT,
            FieldKind.DATE,
            FieldKind.CHECKMARK,
            FieldKind.FORMULA,
            FieldKind.STAMP,
            -> {
                ConditionalFieldDependencyOperator.isTrue
            }
            FieldKind.RADIOGROUP,
            FieldKind.DROPDOWN,
            -> {
                ConditionalFieldDependencyOperator.equals
            }
        }
    }

    fun loadField(reference: FieldReference): Single<ElementResult> {
        // The element is looked up and cast as soon as loadField is called, for every reference
        // kind, before any Single is subscribed.
        val element = document.getElement(reference.elementId, reference.value.value) as PageElement<Field<DomainField>>
        return when (reference) {
            is FieldReference.ObjectFieldReference -> {
                val details = element.instrument.fieldDetails
                val needFieldSync = details is DropdownField || details is FormulaField
                // For a selected dropdown or formula field, syncField runs right away, before the
                // new values are built and independent of subscription.
                if (reference.selected && needFieldSync) {
                    documentEditor.syncField(element)
                }

                val loadedElement = loadElementAsync(element, reference.element)
                loadedElement.map { result ->
                    val resourceItem = ActionItem.ResourceItem(element.page, element.documentId.value, element.instrumentId)
                    val wrappedItem = ActionItem.WrappedItem(resourceItem, result)
                    // A selected field also emits an ElementItem for the element as it was before
                    // the edit, grouped with the wrapped result in an ActionArray.
                    if (reference.selected) {
                        val selectedItem = ActionItem.ElementItem(element.page, element.documentId.value, element)
                        ActionArray(wrappedItem, selectedItem)
                    } else {
                        wrappedItem
                    }
                }
            }

            is FieldReference.DropdownFieldReference -> {
                // Dropdown and text references emit only the element's identifiers, and no edited
                // data is applied for them.
                observableJust(TextPairAction(element.instrumentId, element.documentId.value))
            }

            is FieldReference.TextFieldReference -> {
                observableJust(ActionItem.ResourceItem(element.page, element.documentId.value, element.instrumentId))
            }
        }
    }
}
