/*
 * Turns a page element that wraps a form field into the FieldEditableData used to edit it, with
 * one private resolver per property. Each resolver branches on the runtime type of fieldDetails.
 * When that type does not carry the property, it falls back to null, an empty list, zero, false or
 * ValidatorItem.none.id. Four resolvers read the field's condition behind the same gate, so the
 * conditional flag, operator, expected value and linked field stay consistent. Only the
 * linked-field lookup reaches outside the element, asking source for all fields of the same
 * document.
 */
package app.fieldmodel

import com.meltadex.network.responses.document.fields.ConditionalFieldDependencyOperator
import app.folders3.DocumentId
import app.instrument.InstrumentSource
import app.editor.field.CheckmarkField
import app.editor.field.DomainField
import app.editor.field.DropdownField
import app.editor.field.Field
import app.editor.field.FormulaField
import app.editor.field.Labelled
import app.editor.field.PageElement
import app.editor.field.RadioGroupField
import app.editor.field.TextField
import app.editor.field.Titled
import app.util2.booleanToString
import editor.fields.FieldTypes.resolveFieldType
import dalvotra.FieldEditableData
import dalvotra.MasterFieldData
import app.fields.SelectableOption
import app.validator.ValidatorItem

class FieldMapper(
    private val source: InstrumentSource
) {

    /**
     * Builds the model in one pass. The resolvers are independent and read only item.instrument,
     * except the linked-field lookup, which also needs the document id to find the field that the
     * condition names.
     */
    fun buildFieldModel(item: PageElement<Field<DomainField>>): FieldEditableData {
        val fieldEditableData = FieldEditableData(
            id = item.instrumentId,
            type = resolveFieldType(item),
            documentId = item.documentId,
            roleId = item.instrument.role.id,
            roleName = item.instrument.role.name,
            roleColorIndex = item.instrument.role.colorIndex,
            label = resolveLabel(item.instrument),
            isRequired = item.instrument.isRequired,
            uniqueName = item.instrument.name,
            prefilledText = resolveValue(
                field = item.instrument
            ),
            validatorId = resolveUserId(
                field = item.instrument
            ),
            options = mapOptionsFor(
                field = item.instrument
            ),
            customDefinedOption = isSelected(
                field = item.instrument
            ),
            formula = resolveReferenceId(
                field = item.instrument
            ),
            calculationPrecision = resolveNumber(
                field = item.instrument
            ),
            isFieldConditional = hasDependency(
                field = item.instrument
            ),
            masterFieldData = resolveLinkedField(
                field = item.instrument,
                documentId = item.documentId
            ),
            dependencyOperator = resolveOperator(
                field = item.instrument
            ),
            masterFieldValue = resolveDefaultValue(
                field = item.instrument
            )
        )

        return fieldEditableData
    }


    /**
     * Takes the operator from the top-level condition, while the value and field name come from
     * its first child when children exist. Returns null when there is no condition or it has a
     * logical child.
     */
    private fun resolveOperator(field: Field<out DomainField>): ConditionalFieldDependencyOperator? =
        field.condition
            ?.takeIf { !it.hasLogicalChild }
            ?.operator

    private fun resolveDefaultValue(field: Field<out DomainField>): String? {
        val condition = field.condition
        return if (condition != null && !condition.hasLogicalChild) {
            // Falls back to the condition itself when children is null or empty. Example: children
            // [a, b] gives a.value, and no children gives the condition's own value.
            val targetCondition = condition.children?.firstOrNull() ?: condition
            targetCondition.value
        } else {
            null
        }
    }

    private fun resolveReferenceId(field: Field<out DomainField>): String? {
        return when (val details = field.fieldDetails) {
            is FormulaField -> details.formula
            else -> null
        }
    }

    private fun resolveLabel(field: Field<out DomainField>): String? {
        return when (val details = field.fieldDetails) {
            is Labelled -> details.label
            else -> null
        }
    }

    private fun resolveLinkedField(
        field: Field<out DomainField>,
        documentId: DocumentId
    ): MasterFieldData? {
        val condition = field.condition
        // Uses the same gate as hasDependency, so a missing condition or one with a logical child
        // returns no linked field and fetches nothing.
        if (condition == null || condition.hasLogicalChild) return null

        // Runs on every call, so the fields are fetched again for each conditional field that is
        // mapped.
        val allPageFields = source.getFields(documentId.value)
        val targetCondition = condition.children?.firstOrNull() ?: condition
        val dependencyId = targetCondition.name

        // Matches the condition's name against instrumentId. With duplicates the first match wins,
        // and no match returns null instead of failing.
        val targetElement = allPageFields.firstOrNull {
            it.instrumentId == dependencyId
        }

        return targetElement?.let { mapLinkedField(it) }
    }

    private fun mapLinkedField(item: PageElement<Field<DomainField>>): MasterFieldData {
        return MasterFieldData(
            name = item.instrument.name,
            type = resolveFieldType(item),
            options = mapItems(item)
        )
    }

    /**
     * Only radio groups contribute options, so a linked dropdown or any other type yields an empty
     * list. Each option's prefilled state comes from that item's own isSelected flag.
     */
    private fun mapItems(item: PageElement<Field<DomainField>>): List<SelectableOption> {
        val details = item.instrument.fieldDetails

        val rawItems = when (details) {
            is RadioGroupField -> details.radioItems
            else -> emptyList()
        }

        return rawItems.map {
            SelectableOption(
                id = it.itemId,
                name = it.itemValue,
                isPrefilled = it.isSelected
            )
        }
    }

    /**
     * Precision applies only to formula fields; every other type reports 0.
     */
    private fun resolveNumber(
        field: Field<out DomainField>,
    ): Int {
        val value = when (val details = field.fieldDetails) {
            is FormulaField -> details.precision
            else -> 0
        }
        return value
    }

    private fun resolveValue(field: Field<out DomainField>): String? {
        // Branch order matters: details that are Titled take the title even if they also match a
        // later branch. For a radio group the value is the first selected item's itemValue, or
        // null when none is selected.
        val value = when (val details = field.fieldDetails) {
            is Titled -> details.title
            is RadioGroupField -> details.radioItems.firstOrNull { it.isSelected }?.itemValue
            is CheckmarkField -> details.isChecked.booleanToString()
            else -> null
        }
        return value
    }

    /**
     * Marks an option prefilled by comparing its itemValue with prefilledValue, not by id.
     * Example: options with values A, B, A and prefilledValue A mark the first and third options.
     */
    private fun mapOptions(details: DropdownField): List<SelectableOption> {
        return details.options.map { dto ->
            SelectableOption(
                id = dto.itemId,
                name = dto.itemValue,
                isPrefilled = (details.prefilledValue == dto.itemValue)
            )
        }
    }

    private fun mapSelectableItems(details: RadioGroupField): List<SelectableOption> {
        return details.radioItems.map { dto ->
            SelectableOption(
                id = dto.itemId,
                name = dto.itemValue,
                isPrefilled = dto.isSelected
            )
        }
    }

    private fun mapOptionsFor(field: Field<out DomainField>): List<SelectableOption> {
        val details = field.fieldDetails

        return when (details) {
            is DropdownField -> mapOptions(details)
            is RadioGroupField -> mapSelectableItems(details)
            else -> emptyList()
        }
    }

    /**
     * Non-text fields get the id of ValidatorItem.none, so the result is never null.
     */
    private fun resolveUserId(field: Field<out DomainField>): String {
        val details = field.fieldDetails
        val id = when (details) {
            is TextField -> details.validatorId
            else -> ValidatorItem.none.id
        }
        return id
    }

    /**
     * True only for a dropdown that allows a custom option; this feeds customDefinedOption.
     */
    private fun isSelected(field: Field<out DomainField>): Boolean {
        val details = field.fieldDetails
        return when (details) {
            is DropdownField -> details.isCustomOptionAllowed
            else -> false
        }
    }

    /**
     * A condition with a logical child counts as not conditional, which is the same rule the
     * operator, value and linked-field resolvers use.
     */
    private fun hasDependency(field: Field<out DomainField>): Boolean {
        val condition = field.condition
        return condition != null && !condition.hasLogicalChild
    }
}
