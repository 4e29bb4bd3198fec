/*
 * Turns editor fields into network request bodies. createFieldBody flattens a field's position,
 * role and flags into a FieldData, converts its optional condition tree into a
 * ConditionalFieldDependency tree, then dispatches on the concrete field details to one builder
 * per kind. Text and formula fields share buildTextField, which adds font settings through the
 * alignment resolver and, for formulas, a calculation tree from the formula tree builder. Radio
 * groups map each radio item and take their prefilled value from the checked one. The companion
 * builds an instrument-id-to-name map from a list of page elements.
 */
package app.tools.mapping

import app.document.draft.FieldKind
import app.dependency.ConditionalFieldDependency2
import app.editor.field.AttachmentField
import app.editor.field.CheckmarkField
import app.editor.field.DomainField
import app.editor.field.DropdownField
import app.editor.field.Field
import app.editor.field.FormulaField
import app.editor.field.PageElement
import app.editor.field.RadioGroupField
import app.editor.field.RadioItem
import app.editor.field.SignatureField
import app.editor.field.SignatureType
import app.editor.field.StyledField
import app.editor.field.TextField
import app.formula.tree.AlignmentNames
import app.formula.tree.FormulaTreeBuilder
import app.tools.mapping.FieldBodyMapper.ReadOnlyMaps.asReadOnly
import app.util2.BooleanUtils
import app.validator.ValidatorItem
import com.meltadex.network.body.document.metadata.fields.AttachmentFieldBody
import com.meltadex.network.body.document.metadata.fields.CheckmarkFieldBody
import com.meltadex.network.body.document.metadata.fields.DropdownFieldBody
import com.meltadex.network.body.document.metadata.fields.FieldBody
import com.meltadex.network.body.document.metadata.fields.Formula
import com.meltadex.network.body.document.metadata.fields.RadioGroupFieldBody
import com.meltadex.network.body.document.metadata.fields.SignFieldBody
import com.meltadex.network.body.document.metadata.fields.TextFieldBody
import com.meltadex.network.responses.document.fields.ConditionalFieldDependency
import com.meltadex.network.responses.document.fields.Radio

/**
 * Holds no mutable state, and buildTextField is the only method that uses the two collaborators,
 * so each result depends only on the arguments and those collaborators.
 */
class FieldBodyMapper(

    private val formulaTreeBuilder: FormulaTreeBuilder,
    private val resolver: AlignmentNames,
) {

    /**
     * fieldsList is used only when the details are a FormulaField, and version is passed unchanged
     * to whichever builder is chosen. Field data and the dependency are computed once before the
     * dispatch, so every branch receives the same values.
     */
    fun createFieldBody(
        fieldsList: List<PageElement<Field<DomainField>>>,
        fieldNameMap: Map<String, String>,
        field: Field<*>,
        version: Int,
    ): FieldBody {
        val fieldData = toFieldData(field)

        // A field with no condition gets a null dependency; otherwise the whole condition tree is
        // converted, with names resolved through fieldNameMap.
        val dependency = field.condition?.let { buildDependency(it, fieldNameMap) }

        // The when is used as an expression and has no else branch, so it must cover every subtype
        // of the details type; a new field kind will not compile until a branch is added here.
        return when (val fieldEntity = field.fieldDetails) {
            is AttachmentField -> createAttachmentField(fieldEntity, fieldData, version, dependency)
            is CheckmarkField -> createCheckmarkField(fieldEntity, fieldData, version, dependency)
            is DropdownField -> createDropdownField(fieldEntity, fieldData, version, dependency)
            is FormulaField -> createFormulaField(
                fieldEntity,
                fieldsList,
                fieldData,
                version,
                dependency,
            )
            is RadioGroupField -> createRadioGroupField(fieldEntity, fieldData, version, dependency)
            is TextField -> createTextField(fieldEntity, fieldData, version, dependency)
            is SignatureField -> createSignField(fieldEntity, fieldData, version, dependency)
        }
    }

    /**
     * Converts a condition node and its children recursively, depth first. A name missing from
     * fieldNameMap gives a null fieldName rather than an error.
     */
    private fun buildDependency(
        condition: ConditionalFieldDependency2,
        fieldNameMap: Map<String, String>,
    ): ConditionalFieldDependency {
        // An empty children list becomes null, so a node with [] and one with null both produce
        // subDependencies = null; a non-empty list is copied into a mutable list below.
        val children = condition.children
            ?.map { buildDependency(it, fieldNameMap) }
            ?.takeIf(List<ConditionalFieldDependency>::isNotEmpty)

        // Operator and value are copied unchanged; only the name is translated through the map.
        return ConditionalFieldDependency(
            dependencyOperator = condition.operator,
            fieldName = fieldNameMap[condition.name],
            fieldValue = condition.value,
            subDependencies = children?.toMutableList(),
        )
    }

    /**
     * Per-field values shared by every builder, computed once for each createFieldBody call.
     */
    private data class FieldData(
        val id: String,
        val x: Int,
        val y: Int,
        val width: Int,
        val height: Int,
        val toolId: String?,
        val name: String,
        val isRequired: Boolean,
        val roleName: String,
        val isRequiredByCondition: Boolean,
    )

    /**
     * isRequiredByCondition is true only when the field both has a condition and is required;
     * hasCondition true with isRequired false gives false. The builders send this flag as their
     * locked or read-only value.
     */
    private fun toFieldData(field: Field<*>): FieldData {
        val bounds = field.position.documentMetrics

        return FieldData(
            id = field.id,
            x = bounds.x.toInt(),
            y = bounds.y.toInt(),
            width = bounds.width.toInt(),
            height = bounds.height.toInt(),
            toolId = field.toolId,
            name = field.name,
            isRequired = field.isRequired,
            roleName = field.role.name,
            isRequiredByCondition = field.hasCondition && field.isRequired,
        )
    }

    /**
     * The when is exhaustive over SignatureType, so a new signature type needs a branch here
     * before this compiles.
     */
    private fun toFieldType(signatureType: SignatureType): FieldKind {
        return when (signatureType) {
            SignatureType.SIGNATURE -> FieldKind.SIGNATURE
            SignatureType.INITIALS -> FieldKind.INITIALS
            SignatureType.STAMP -> FieldKind.STAMP
        }
    }

    private fun createAttachmentField(
        attachment: AttachmentField,
        fieldData: FieldData,
        version: Int,
        dependency: ConditionalFieldDependency?,
    ) = AttachmentFieldBody(
        x = fieldData.x,
        y = fieldData.y,
        width = fieldData.width,
        height = fieldData.height,
        id = FieldKind.ATTACHMENT.apiName,
        page = version,
        required = fieldData.isRequired,
        name = fieldData.roleName,
        label = attachment.label,
        hint = fieldData.name,
        locked = fieldData.isRequiredByCondition,
        dependency = dependency,
    )

    private fun createCheckmarkField(
        checkmark: CheckmarkField,
        fieldData: FieldData,
        version: Int,
        dependency: ConditionalFieldDependency?,
    ) = CheckmarkFieldBody(
        x = fieldData.x,
        y = fieldData.y,
        width = fieldData.width,
        height = fieldData.height,
        id = FieldKind.CHECKMARK.apiName,
        page = version,
        required = fieldData.isRequired,
        name = fieldData.roleName,
        hint = fieldData.name,
        isChecked = checkmark.isChecked,
        locked = fieldData.isRequiredByCondition,
        dependency = dependency,
    )

    /**
     * Only each option's itemValue is sent, and the dropdown title becomes the prefilled text.
     */
    private fun createDropdownField(
        dropdown: DropdownField,
        fieldData: FieldData,
        version: Int,
        dependency: ConditionalFieldDependency?,
    ) = DropdownFieldBody(
        x = fieldData.x,
        y = fieldData.y,
        width = fieldData.width,
        height = fieldData.height,
        id = FieldKind.DROPDOWN.apiName,
        page = version,
        required = fieldData.isRequired,
        name = fieldData.roleName,
        options = dropdown.options.map { it.itemValue },
        customDefinedOption = dropdown.isCustomOptionAllowed,
        label = dropdown.label,
        hint = fieldData.name,
        prefilledText = dropdown.title,
        locked = fieldData.isRequiredByCondition,
        dependency = dependency,
    )

    /**
     * Formula fields reuse the text builder with the FORMULA kind. The raw formula is wrapped in
     * Formula, and the field list is passed along so a calculation tree can be built.
     */
    private fun createFormulaField(
        formula: FormulaField,
        fieldsList: List<PageElement<Field<DomainField>>>,
        fieldData: FieldData,
        version: Int,
        dependency: ConditionalFieldDependency?,
    ) = buildTextField(
        field = formula,
        fieldData = fieldData,
        version = version,
        type = FieldKind.FORMULA,
        dependency = dependency,
        formula = Formula(formula.formula),
        formulaAccuracy = formula.precision,
        fieldsList = fieldsList,
    )

    private fun createRadioGroupField(
        group: RadioGroupField,
        fieldData: FieldData,
        version: Int,
        dependency: ConditionalFieldDependency?,
    ): RadioGroupFieldBody {
        // Radios keep the radioItems order, so if several items are selected, the first one's
        // value becomes the prefilled text.
        val radios = group.radioItems.map { radioItem ->
            createRadio(radioItem, version)
        }
        // The match is against the string that BooleanUtils.booleanToString stored in checked;
        // with no radio matching "1", prefilledText is null.
        val checkedValue = radios.firstOrNull { it.checked == "1" }?.value

        return RadioGroupFieldBody(
            x = fieldData.x,
            y = fieldData.y,
            width = fieldData.width,
            height = fieldData.height,
            name = FieldKind.RADIOGROUP.apiName,
            fontSize = version,
            isRequired = fieldData.isRequired,
            placeholder = fieldData.roleName,
            label = fieldData.name,
            radios = radios,
            prefilledText = checkedValue,
            isReadOnly = fieldData.isRequiredByCondition,
            dependency = dependency,
        )
    }

    private fun createRadio(item: RadioItem, version: Int): Radio {
        // Each radio's bounds come from its own position, not from the group's FieldData bounds.
        val bounds = item.position.documentMetrics

        // The radio's created time is taken from item.created and its page number from the
        // version argument, which callers pass the field's page in.
        return Radio(
            radioId = item.itemId,
            created = item.created,
            pageNumber = version,
            x = bounds.x.toInt(),
            y = bounds.y.toInt(),
            width = bounds.width.toInt(),
            height = bounds.height.toInt(),
            checked = BooleanUtils.booleanToString(item.isSelected),
            value = item.itemValue,
        )
    }

    /**
     * The kind name comes from the signature type, so SIGNATURE, INITIALS and STAMP each send
     * their own FieldKind api name.
     */
    private fun createSignField(
        signature: SignatureField,
        fieldData: FieldData,
        version: Int,
        dependency: ConditionalFieldDependency?,
    ) = SignFieldBody(
        x = fieldData.x,
        y = fieldData.y,
        width = fieldData.width,
        height = fieldData.height,
        name = toFieldType(signature.type).apiName,
        fontSize = version,
        isRequired = fieldData.isRequired,
        placeholder = fieldData.roleName,
        label = fieldData.name,
        isReadOnly = fieldData.isRequiredByCondition,
        dependency = dependency,
    )

    /**
     * A validator id equal to the none item's id is sent as null, so only an actual validator
     * choice is transmitted.
     */
    private fun createTextField(
        text: TextField,
        fieldData: FieldData,
        version: Int,
        dependency: ConditionalFieldDependency?,
    ) = buildTextField(
        field = text,
        fieldData = fieldData,
        version = version,
        type = FieldKind.TEXT,
        dependency = dependency,
        validatorId = text.validatorId.takeIf { it != ValidatorItem.none.id },
        prefilledValue = text.prefilledValue,
    )

    /**
     * The defaults leave the validator, prefilled value and formula parts null and the field list
     * empty; createTextField relies on this by passing only the text-specific values.
     */
    private fun buildTextField(
        field: StyledField,
        fieldData: FieldData,
        version: Int,
        type: FieldKind,
        dependency: ConditionalFieldDependency?,
        validatorId: String? = null,
        prefilledValue: String? = null,
        formula: Formula? = null,
        formulaAccuracy: Int? = null,
        fieldsList: List<PageElement<Field<DomainField>>> = emptyList(),
    ): TextFieldBody {
        val settings = field.fontProperties
        // The calculation tree is built only when there is a formula and a non-empty field list. A
        // formula field given an empty list still sends the formula content and precision, but
        // calculationFormula is null.
        val processedFormula = if (formula != null && fieldsList.isNotEmpty()) {
            formulaTreeBuilder.buildTree(formula, fieldsList)
        } else {
            null
        }

        return TextFieldBody(
            x = fieldData.x,
            y = fieldData.y,
            pageNumber = fieldData.width,
            width = fieldData.height,
            id = type.apiName,
            height = version,
            required = fieldData.isRequired,
            type = fieldData.roleName,
            name = fieldData.name,
            validatorId = validatorId,
            prefilledText = prefilledValue,
            label = field.label,
            calculationFormula = processedFormula,
            formula = formula?.content,
            precision = formulaAccuracy,
            color = settings.color.hexColor,
            size = settings.size,
            align = resolver.horizontalName(settings.alignment.horizontal),
            valign = resolver.verticalName(settings.alignment.vertical),
            font = settings.font.displayName,
            bold = settings.modifiers.bold,
            italic = settings.modifiers.italic,
            underline = settings.modifiers.underlined,
            maxChars = settings.limits.maxChars,
            maxLines = settings.limits.maxLines,
            readOnly = fieldData.isRequiredByCondition,
            dependency = dependency,
        )
    }

    /**
     * asReadOnly returns the same map instance, not a copy, typed as the read-only Map interface.
     */
    object ReadOnlyMaps {
        fun <K, V> Map<K, V>.asReadOnly(): Map<K, V> = this
    }

    /**
     * As a named companion, createFieldMap can be called on the class without an instance.
     */
    companion object FieldMapFactory {
        /** Maps each element's instrument id to the name of its field. */
        fun createFieldMap(
            fieldsList: List<PageElement<Field<DomainField>>>,
        ): Map<String, String> {
            // toMap keeps the last pair for a repeated key; two elements with instrument id "a"
            // and names "X" then "Y" give a map of a to Y.
            return fieldsList.asSequence()
                .map { item -> item.instrumentId to item.instrument.name }
                .toMap()
                .asReadOnly()
        }
    }
}
