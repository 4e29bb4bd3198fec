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

class FieldBodyMapper(

    private val context: FormulaTreeBuilder,
    private val resolver: AlignmentNames,
) {

    /**
     * Builds the network body for one field; fieldsList is used only for formula fields and
     * fieldNameMap only to resolve condition names.
     */
    fun createFieldBody(
        fieldsList: List<PageElement<Field<DomainField>>>,
        fieldNameMap: Map<String, String>,
        field: Field<*>,
        version: Int,
    ): FieldBody {
        val fieldData = toFieldData(field)

        val dependency = field.condition?.let { buildDependency(it, fieldNameMap) }

        // This when needs no else branch, so a new kind of field detail has to get its own branch
        // here.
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

    private fun buildDependency(
        condition: ConditionalFieldDependency2,
        fieldNameMap: Map<String, String>,
    ): ConditionalFieldDependency {
        // Children are mapped recursively; a null or empty child list both become null, so an
        // empty list is never sent.
        val children = condition.children
            ?.map { buildDependency(it, fieldNameMap) }
            ?.takeIf(List<ConditionalFieldDependency>::isNotEmpty)

        // A condition name missing from fieldNameMap gives a null fieldName rather than an error,
        // so the map must cover every referenced field.
        return ConditionalFieldDependency(
            condition = condition.operator,
            fieldName = fieldNameMap[condition.name],
            expectedFieldValue = condition.value,
            children = children,
        )
    }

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

    private fun toFieldData(field: Field<*>): FieldData {
        /**
         * Bounds are cut to Int with toInt, which drops the fraction toward zero, e.g. 10.9
         * becomes 10 and -0.5 becomes 0.
         */
        val bounds = field.position.bounds

        return FieldData(
            id = field.id,
            x = bounds.x.toInt(),
            y = bounds.y.toInt(),
            width = bounds.width.toInt(),
            height = bounds.height.toInt(),
            toolId = field.toolId,
            name = field.name,
            isRequired = field.isRequired,
            roleName = field.role.roleName,
            isRequiredByCondition = field.hasCondition && field.isRequired,
        )
    }

    /**
     * Turns the signature kind into the field kind whose apiName is sent as the body's type.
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
        positionX = fieldData.x,
        positionY = fieldData.y,
        width = fieldData.width,
        height = fieldData.height,
        type = FieldKind.ATTACHMENT.apiName,
        version = version,
        required = fieldData.isRequired,
        roleName = fieldData.roleName,
        labelText = attachment.label,
        name = fieldData.name,
        requiredByCondition = fieldData.isRequiredByCondition,
        dependency = dependency,
    )

    private fun createCheckmarkField(
        checkmark: CheckmarkField,
        fieldData: FieldData,
        version: Int,
        dependency: ConditionalFieldDependency?,
    ) = CheckmarkFieldBody(
        positionX = fieldData.x,
        positionY = fieldData.y,
        width = fieldData.width,
        height = fieldData.height,
        type = FieldKind.CHECKMARK.apiName,
        version = version,
        required = fieldData.isRequired,
        roleName = fieldData.roleName,
        name = fieldData.name,
        isChecked = checkmark.isChecked,
        requiredByCondition = fieldData.isRequiredByCondition,
        dependency = dependency,
    )

    private fun createDropdownField(
        dropdown: DropdownField,
        fieldData: FieldData,
        version: Int,
        dependency: ConditionalFieldDependency?,
    ) = DropdownFieldBody(
        positionX = fieldData.x,
        positionY = fieldData.y,
        width = fieldData.width,
        height = fieldData.height,
        type = FieldKind.DROPDOWN.apiName,
        version = version,
        required = fieldData.isRequired,
        roleName = fieldData.roleName,
        options = dropdown.options.map { it.itemValue },
        customFieldEnabled = dropdown.customOptionAllowed,
        customFieldLabel = dropdown.label,
        name = fieldData.name,
        value = dropdown.title,
        requiredByCondition = fieldData.isRequiredByCondition,
        dependency = dependency,
    )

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
        val radios = group.radioItems.map { radioItem ->
            createRadio(radioItem, version)
        }
        // The group value is the value of the first checked radio in list order; with none
        // checked, or an empty group, it stays null, and any later checked radios are ignored.
        val checkedValue = radios.firstOrNull { it.isChecked() }?.getValue()

        return RadioGroupFieldBody(
            positionX = fieldData.x,
            positionY = fieldData.y,
            width = fieldData.width,
            height = fieldData.height,
            type = FieldKind.RADIOGROUP.apiName,
            version = version,
            required = fieldData.isRequired,
            roleName = fieldData.roleName,
            name = fieldData.name,
            radios = radios,
            value = checkedValue,
            requiredByCondition = fieldData.isRequiredByCondition,
            dependency = dependency,
        )
    }

    private fun createRadio(item: RadioItem, version: Int): Radio {
        val bounds = item.position.bounds

        // The radio's version is taken from item.created and pageIndex from the version argument,
        // so the two values cross over here; keep this pairing unless the receiving body changes
        // too.
        return Radio(
            name = item.itemId,
            version = item.created,
            pageIndex = version,
            positionX = bounds.x.toInt(),
            positionY = bounds.y.toInt(),
            width = bounds.width.toInt(),
            height = bounds.height.toInt(),
            value = BooleanUtils.booleanToString(item.isSelected),
            label = item.itemValue,
        )
    }

    private fun createSignField(
        signature: SignatureField,
        fieldData: FieldData,
        version: Int,
        dependency: ConditionalFieldDependency?,
    ) = SignFieldBody(
        positionX = fieldData.x,
        positionY = fieldData.y,
        width = fieldData.width,
        height = fieldData.height,
        type = toFieldType(signature.type).apiName,
        version = version,
        required = fieldData.isRequired,
        roleName = fieldData.roleName,
        name = fieldData.name,
        requiredByCondition = fieldData.isRequiredByCondition,
        dependency = dependency,
    )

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
        // The formula tree is built only when both a formula and a non-empty field list are
        // present; otherwise formula is null while formulaSource still carries the raw formula, so
        // a text field never gets a tree.
        val processedFormula = if (formula != null && fieldsList.isNotEmpty()) {
            context.buildTree(formula, fieldsList)
        } else {
            null
        }

        return TextFieldBody(
            positionX = fieldData.x,
            positionY = fieldData.y,
            width = fieldData.width,
            height = fieldData.height,
            type = type.apiName,
            version = version,
            required = fieldData.isRequired,
            roleName = fieldData.roleName,
            name = fieldData.name,
            validatorId = validatorId,
            prefilledValue = prefilledValue,
            labelText = field.label,
            formula = processedFormula,
            formulaSource = formula,
            formulaAccuracy = formulaAccuracy,
            fontColor = settings.color.value,
            fontSize = settings.fontSize,
            fontHorizontalAlignment = resolver.horizontalName(settings.alignment.horizontal),
            fontVerticalAlignment = resolver.verticalName(settings.alignment.vertical),
            fontFamily = settings.fontFamily,
            bold = settings.style.bold,
            italic = settings.style.italic,
            underline = settings.style.underline,
            letterSpacing = settings.spacing.start,
            lineSpacing = settings.spacing.end,
            requiredByCondition = fieldData.isRequiredByCondition,
            dependency = dependency,
        )
    }

    object ReadOnlyMaps {
        /**
         * Returns the same instance typed as a read-only Map; nothing is copied, so a mutable
         * source can still change underneath.
         */
        fun <K, V> Map<K, V>.asReadOnly(): Map<K, V> = this
    }

    companion object FieldMapFactory {
        /** Maps each element's instrument id to the name of its field. */
        fun buildFieldMap(
            fieldsList: List<PageElement<Field<DomainField>>>,
        ): Map<String, String> {
            // When two elements share an instrument id, toMap keeps the later one's name.
            return fieldsList.asSequence()
                .map { item -> item.instrumentId to item.instrument.name }
                .toMap()
                .asReadOnly()
        }
    }
}
