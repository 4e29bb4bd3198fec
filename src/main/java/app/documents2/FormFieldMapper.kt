/*
 * Converts one server FieldModel into a LocalField. Placement, size, labels and formula values
 * come from the model's attributes object, while ids, role and origin come from the model itself.
 * Field kind, signature inputs, font and alignments are translated by when expressions with no
 * else branch. Font properties are built only for text fields, and radio buttons are mapped one by
 * one in their original order. The class keeps no state, so DocumentMapper can reuse one instance
 * for every field of a document.
 */
package app.documents2

import folder.responses.Alignment
import folder.responses.FieldModel
import folder.responses.FontModel
import folder.responses.RadioButtonModel
import folder.responses.SignatureTool
import folder.responses.VerticalAlign
import storage.entities.document.LocalField
import storage.entities.document.LocalRadioButton

class FormFieldMapper {

    /**
     * For example, when allowedSignatureInputs is null the result gets an empty list, and a list
     * of DRAW and UPLOAD becomes the local DRAW and UPLOAD in the same order. The two remaining
     * flags are unwrapped directly, so they must be present in attributes.
     */
    fun mapFormField(
        source: FieldModel,
    ): LocalField {
        val field = source.attributes

        return LocalField(
            id = source.id,
            fieldId = source.fieldId,
            type = mapFieldKind(source.type),

            roleId = source.roleId,
            pageNumber = field.pageNumber,
            x = field.xPosition,
            y = field.yPosition,
            width = field.width,
            height = field.height,
            required = field.required,
            conditionJson = field.conditionJson,
            allowedSignatureInputs = field.allowedSignatureInputs?.map { mapFieldType(it) }
                ?: emptyList(),
            roleName = source.roleName,
            originatorEmail = source.originatorEmail,
            label = field.label,
            prefilledValue = field.prefilledValue,
            fieldInviteId = source.fieldInviteId,
            toolId = source.toolId,
            templateFieldId = source.templateFieldId,
            name = field.fieldName,
            fontProperties = mapTextField(source),
            formulaText = field.formulaText,
            formulaJson = field.formulaJson,
            validatorId = field.validatorId,
            isCustomDropdownValueAllowed = field.customDropdownValueAllowed.value,
            isLockedToSigningDate = field.lockedToSigningDate.value,
            radioButtons = source.radioButtons.map { mapOption(it) }
        )
    }


    // Font properties exist only for text fields.
    private fun mapTextField(field: FieldModel): LocalField.FontProperties? {
        // The type is checked on the server value before mapping. Even when a SIGNATURE field's
        // attributes carry font data, its fontProperties is null. For text fields, a missing bold,
        // italic or underlined becomes false, and the other values are copied or mapped.
        return if (field.type == FieldModel.FieldType.TEXT) {
            LocalField.FontProperties(
                font = mapFont(field.attributes.font),
                size = field.attributes.size,
                align = mapAlignment(field.attributes.align),
                verticalAlign = mapVerticalAlignment(field.attributes.verticalAlign),
                bold = field.attributes.bold?.value ?: false,
                italic = field.attributes.italic?.value ?: false,
                underlined = field.attributes.underlined?.value ?: false,
                hexColor = field.attributes.hexColor,
                maxChars = field.attributes.maxChars,
                maxLines = field.attributes.maxLines,
            )
        } else {
            null
        }
    }

    /**
     * Copies one radio button's position, size, value and creation time, and unwraps its selection
     * flag.
     */
    private fun mapOption(source: RadioButtonModel): LocalRadioButton {
        return LocalRadioButton(
            radioButtonId = source.radioButtonId,
            pageNumber = source.pageNumber,
            x = source.x,
            y = source.y,
            width = source.width,
            height = source.height,
            isSelected = source.isSelected.value,
            value = source.value,
            created = source.created,
        )
    }

    /**
     * Two names differ here: CHECKMARK becomes CHECKBOX and RADIO_BUTTON becomes RADIO. The other
     * six keep their names.
     */
    private fun mapFieldKind(type: FieldModel.FieldType): LocalField.Type {
        return when (type) {
            FieldModel.FieldType.TEXT -> LocalField.Type.TEXT
            FieldModel.FieldType.SIGNATURE -> LocalField.Type.SIGNATURE
            FieldModel.FieldType.CHECKMARK -> LocalField.Type.CHECKBOX
            FieldModel.FieldType.INITIALS -> LocalField.Type.INITIALS
            FieldModel.FieldType.DROPDOWN -> LocalField.Type.DROPDOWN
            FieldModel.FieldType.ATTACHMENT -> LocalField.Type.ATTACHMENT
            FieldModel.FieldType.RADIO_BUTTON -> LocalField.Type.RADIO
            FieldModel.FieldType.STAMP -> LocalField.Type.STAMP
        }
    }

    /**
     * Maps each allowed signature input one-to-one. It is called only for a non-null list.
     */
    private fun mapFieldType(type: SignatureTool): LocalField.AllowedSignatureInputs {
        return when (type) {
            SignatureTool.TYPE -> LocalField.AllowedSignatureInputs.TYPE
            SignatureTool.DRAW -> LocalField.AllowedSignatureInputs.DRAW
            SignatureTool.UPLOAD -> LocalField.AllowedSignatureInputs.UPLOAD
        }
    }

    private fun mapAlignment(alignment: Alignment): LocalField.AlignHorizontal {
        return when (alignment) {
            Alignment.LEFT -> LocalField.AlignHorizontal.LEFT
            Alignment.CENTER -> LocalField.AlignHorizontal.CENTER
            Alignment.RIGHT -> LocalField.AlignHorizontal.RIGHT
        }
    }

    /**
     * MIDDLE maps to the local CENTER; TOP and BOTTOM keep their names.
     */
    private fun mapVerticalAlignment(alignment: VerticalAlign): LocalField.AlignVertical {
        return when (alignment) {
            VerticalAlign.TOP -> LocalField.AlignVertical.TOP
            VerticalAlign.MIDDLE -> LocalField.AlignVertical.CENTER
            VerticalAlign.BOTTOM -> LocalField.AlignVertical.BOTTOM
        }
    }

    /**
     * Maps each of the five server fonts to the local font of the same name. A new server font
     * will not compile until it is added here.
     */
    private fun mapFont(font: FontModel): LocalField.Font {
        return when (font) {
            FontModel.TAHOMA -> LocalField.Font.TAHOMA
            FontModel.ARIAL -> LocalField.Font.ARIAL
            FontModel.TIMES_NEW_ROMAN -> LocalField.Font.TIMES_NEW_ROMAN
            FontModel.COURIER_NEW -> LocalField.Font.COURIER_NEW
            FontModel.COMIC_SANS_MS -> LocalField.Font.COMIC_SANS_MS
        }
    }


}
