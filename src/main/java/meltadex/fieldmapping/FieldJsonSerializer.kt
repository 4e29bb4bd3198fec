/*
 * Turns editor tool elements back into a ToolsPayload JSON string, the reverse of FieldJsonParser.
 * toJson builds shared ToolAttributes from each element's position, page and ids. It then sorts
 * the element into one of five lists by its details type, converts the details, and lets Gson
 * serialise the payload. Alignment strings go through the same AlignmentMapper type the parser
 * reads them with.
 */
package meltadex.fieldmapping

import com.google.gson.Gson
import com.meltadex.network.responses.document.fields.Radio
import app.document.element.FontProperties as EditorFontProperties
import app.document.element.ToolAttributes
import app.editor.field.AlwaysValidField
import app.editor.field.AttachmentTool
import app.editor.field.FontProperties
import app.editor.field.PageElement
import app.editor.field.RadioGroupTool
import app.editor.field.RadioItem
import app.editor.field.SignatureTool
import app.editor.field.TextSource
import app.editor.field.TextTool
import app.editor.field.Tool
import app.editor.field.ToolDetails
import app.editor.field.toSign
import app.selvavan.fields.Attachment as AttachmentField
import app.selvavan.fields.Check as CheckField
import app.selvavan.fields.RadioGroup as RadioGroupField
import app.selvavan.fields.Signature as SignatureField
import app.selvavan.fields.TextData
import app.selvavan.fields.ToolsPayload
import app.util2.BooleanUtils
import fields2.AlignmentMapper

class FieldJsonSerializer(
    private val gson: Gson,
    private val valueMapper: AlignmentMapper,
) {
    fun toJson(fields: List<PageElement<Tool<ToolDetails>>>): String {
        val texts = mutableListOf<TextData>()
        val signature = mutableListOf<SignatureField>()
        val checks = mutableListOf<CheckField>()
        val radios = mutableListOf<RadioGroupField>()
        val attachments = mutableListOf<AttachmentField>()

        fields.forEach { element ->
            val attrs = toEntryModel(element)

            // The when has no else branch, so details of any other type add nothing to the
            // payload.
            when (val details = element.instrument.toolDetails) {
                is TextTool -> texts += toTextModel(details, attrs)
                is SignatureTool -> signature += toSelectModel(details, attrs)
                is AlwaysValidField -> checks += toEmptyModel(attrs)
                is RadioGroupTool -> radios += toRadioGroupModel(details, attrs)
                is AttachmentTool -> attachments += toBoxModel(details, attrs)
            }
        }

        val out = ToolsPayload(
            attachments = attachments,
            signature = signature,
            checks = checks,
            radios = radios,
            texts = texts,
        )

        return gson.toJson(out)
    }

    private fun toFieldModel(fontProperties: FontProperties): EditorFontProperties {
        val font = fontProperties.font.displayName
        val size = fontProperties.size
        val valign = valueMapper.toVerticalString(fontProperties.alignment.vertical)
        val align = valueMapper.toAlignString(fontProperties.alignment.horizontal)
        val bold = fontProperties.modifiers.bold
        val italic = fontProperties.modifiers.italic
        val underline = fontProperties.modifiers.underlined
        val color = fontProperties.color.hexColor
        val maxChars = fontProperties.limits.maxChars
        val maxLines = fontProperties.limits.maxLines

        return EditorFontProperties(font, size, align, valign, bold, italic, underline, color, maxChars, maxLines)
    }

    /**
     * Coordinates are truncated to Int, so a position of 10.9 is saved as 10 and the fraction is
     * lost on every save.
     */
    private fun toEntryModel(element: PageElement<Tool<ToolDetails>>): ToolAttributes {
        val metrics = element.instrument.position.documentMetrics

        return ToolAttributes(
            element.page,
            metrics.x.toInt(),
            metrics.y.toInt(),
            metrics.widthValue.toInt(),
            metrics.heightValue.toInt(),
            element.instrument.created,
            element.instrument.clientTimestamp,
            element.instrument.fieldId,
            element.instrumentId,
        )
    }

    private fun toTextModel(tool: TextTool, attrs: ToolAttributes): TextData {
        // Only DateText carries a timestamp, so plain text stores 0.
        val value = (tool.data as? TextSource.DateText)?.timestamp ?: 0L
        val text = tool.data.text
        val prop = toFieldModel(tool.fontProperties)
        val locked = tool.isLockedToSigningDate

        // The remaining TextData slots are always written with the fixed values 0, 0, false, ""
        // and false.
        return TextData(attrs, text, prop, 0, 0, false, locked, "", false, value)
    }

    private fun toSelectModel(tool: SignatureTool, attrs: ToolAttributes): SignatureField {
        // The signature type goes back to its stored string form through toSign, the counterpart
        // of toSignType in the parser.
        return SignatureField(attrs, tool.signaturePath, tool.signatureRequestId, null, tool.type.toSign())
    }

    private fun toEmptyModel(attrs: ToolAttributes) = CheckField(attrs)

    private fun toRadioGroupModel(tool: RadioGroupTool, attrs: ToolAttributes): RadioGroupField {
        val groupName = tool.groupName
        // Each radio is saved on the group's page, since items do not keep a page of their own.
        val radios = toRadioModels(tool.items, attrs.page)

        return RadioGroupField(attrs, groupName, radios)
    }

    private fun toBoxModel(tool: AttachmentTool, attrs: ToolAttributes): AttachmentField {
        return AttachmentField(
            attrs,
            tool.originalFileName,
            tool.serverFileName,
            13.8f,
            tool.roleId.value,
            tool.path,
        )
    }

    private fun toRadioModels(list: List<RadioItem>, page: Int): List<Radio> {
        val entry = mutableListOf<Radio>()

        // The parser counts a radio as checked only when this string is exactly "1".
        list.forEach { item ->
            val metrics = item.position.documentMetrics

            // The item's id is saved as it stands, so an id generated by the parser becomes
            // permanent after the first save.
            val radio = Radio(
                item.itemId,
                item.created,
                page,
                metrics.x.toInt(),
                metrics.y.toInt(),
                metrics.widthValue.toInt(),
                metrics.heightValue.toInt(),
                BooleanUtils.booleanToString(item.isSelected),
                item.itemValue,
            )
            entry.add(radio)
        }

        return entry
    }
}
