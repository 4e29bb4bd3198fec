/*
 * Converts a stored JSON tools payload into editor tool elements in signing mode. parseFields
 * decodes the payload with Gson and converts each group in a fixed order: attachments, checks,
 * radio groups, texts, then signatures. Each group goes through a small converter that ends in
 * createEntry, so the output is ordered by group, not by the stored order. The document's own
 * fields, passed as rootFields, are indexed by instrument id. Attachment and text tools look up
 * their matching field through attrs.fieldId to take its geometry, and text tools also take their
 * validator from it.
 */
package meltadex.fieldmapping

import com.google.gson.Gson
import app.document.element.FontProperties as EditorFontProperties
import app.document.element.ToolAttributes
import app.document.element.ValidatorId
import app.editor.field.AlwaysValidField
import app.editor.field.AttachmentTool
import app.editor.field.DomainField
import app.editor.field.Field
import app.editor.field.FontProperties
import app.editor.field.PageElement
import app.editor.field.Position
import app.editor.field.RadioGroupTool
import app.editor.field.RadioItem
import app.editor.field.SignatureTool
import app.editor.field.TextField
import app.editor.field.TextSource
import app.editor.field.TextTool
import app.editor.field.Tool
import app.editor.field.ToolDetails
import app.editor.field.ViewMetrics
import app.editor.field.toSignType
import app.selvavan.fields.Attachment as AttachmentField
import app.selvavan.fields.Check as CheckField
import app.selvavan.fields.RadioGroup as RadioGroupField
import app.selvavan.fields.Signature as SignatureField
import app.selvavan.fields.TextData
import app.selvavan.fields.ToolsPayload
import app.folders3.DocumentId
import app.signing.role.RoleId
import app.validator.ValidatorCatalog
import editor.feature.EditorMode
import editor.fields.FieldTypes
import fields2.AlignmentMapper
import text.formatting.FontFamily
import java.text.SimpleDateFormat
import java.util.Locale

class FieldJsonParser(
    private val gson: Gson,
    private val valueMapper: AlignmentMapper,
) {
    fun parseFields(
        docId: String,
        sourceJson: String,
        rootFields: List<PageElement<Field<DomainField>>>,
    ): List<PageElement<Tool<ToolDetails>>> {
        // An empty string means nothing was stored, so Gson is never called.
        if (sourceJson.isEmpty()) return emptyList()

        // associateBy keeps the last element when instrument ids repeat.
        val rootElementsByInstrumentId = rootFields.associateBy { it.instrumentId }
        // Only text fields carry a validator id, so text tools tied to any other kind of field
        // fall back to "NONE" later.
        val validatorsById = rootFields
            .filter { it.instrument.fieldDetails is TextField }
            .associate { element ->
                val field = element.instrument.fieldDetails as TextField

                element.instrumentId to ValidatorId(field.validatorId)
            }

        // Malformed JSON makes Gson throw, and nothing here catches it, so the whole parse fails.
        val data = gson.fromJson(sourceJson, ToolsPayload::class.java)
        val result = mutableListOf<PageElement<Tool<ToolDetails>>>()

        data.attachments.forEach { attachmentField ->
            result.add(toValueField(attachmentField, docId, rootElementsByInstrumentId))
        }

        data.checks.forEach { checkField ->
            result.add(toEmptyField(checkField, docId))
        }

        data.radios.forEach { radioField ->
            result.add(toRadioGroup(radioField, docId))
        }

        data.texts.forEach { textField ->
            result.add(toTextField(textField, docId, rootElementsByInstrumentId, validatorsById))
        }

        data.signature.forEach { signatureField ->
            result.add(toSelectField(signatureField, docId))
        }

        return result
    }

    private fun newPosition(x: Int, y: Int, width: Int, height: Int): Position {
        val metrics = ViewMetrics(x.toFloat(), y.toFloat(), width.toFloat(), height.toFloat())

        return Position(metrics)
    }

    private fun toTextStyle(properties: EditorFontProperties) =
        FontProperties.Alignment(valueMapper.parseAlign(properties.align), valueMapper.parseVertical(properties.valign))

    private fun toSize(properties: EditorFontProperties) =
        FontProperties.Limits(properties.maxChars ?: 0, properties.maxLines ?: 0)

    private fun toFlags(properties: EditorFontProperties) =
        FontProperties.Modifiers(
            properties.bold ?: false,
            properties.italic ?: false,
            properties.underline ?: false,
        )

    private fun toRadioOptions(radioField: RadioGroupField): List<RadioItem> {
        val entry = mutableListOf<RadioItem>()

        // Each item takes its group id and created time from the group's attrs. An item counts as
        // checked only when its string is exactly "1". A missing radioId gets a freshly generated
        // id, so it differs on every parse until saved.
        radioField.radios.forEach { radio ->
            val item = RadioItem(
                radio.value,
                newPosition(radio.x, radio.y, radio.width, radio.height),
                radioField.attrs.id,
                radio.checked == "1",
                radioField.attrs.created,
                radio.radioId ?: FieldTypes.generateId(),
            )
            entry.add(item)
        }

        return entry
    }

    private fun toFieldValue(textData: TextData, validator: String): TextSource {
        // Only validators with a known date format produce DateText; every other validator keeps
        // the stored text as plain text.
        return if (ValidatorCatalog.hasDateFormat(validator)) {
            toDateValue(textData, validator)
        } else {
            TextSource.PlainText(textData.data)
        }
    }

    private fun toDateValue(textData: TextData, validator: String): TextSource.DateText {
        // The stored text is parsed only when no timestamp was saved with it
        val timestamp = textData.timestamp ?: run {
            // requireNotNull throws if the catalog has no format for this validator or the parse
            // yields null, and SimpleDateFormat throws on unparsable text. Both abort the whole
            // parse. The default locale shapes how month or day names are read.
            val targetValidator = requireNotNull(ValidatorCatalog.findDateFormat(validator))

            requireNotNull(
                SimpleDateFormat(targetValidator.formatter, Locale.getDefault())
                    .parse(textData.data)
                    ?.time
            )
        }

        // The original text is kept next to the timestamp.
        return TextSource.DateText(timestamp, textData.data)
    }

    private fun toFieldConfig(properties: EditorFontProperties): FontProperties {
        // A font name that FontFamily does not know throws here and aborts the parse of every
        // tool.
        val font = requireNotNull(FontFamily.fromFamilyName(properties.font))
        val size = properties.size
        val alignment = toTextStyle(properties)
        val modifiers = toFlags(properties)
        val limits = toSize(properties)
        // A missing colour falls back to the default hex colour, and missing limits and style
        // flags become 0 and false in the helpers above.
        val color = properties.color?.let { FontProperties.Color(it) } ?: FontProperties.Color.defaultHex

        val fontProperties = FontProperties(font, size, alignment, modifiers, color, limits)

        return fontProperties
    }

    private fun toPosition(attrs: ToolAttributes): Position {
        val metrics = ViewMetrics(
            attrs.x.toFloat(),
            attrs.y.toFloat(),
            attrs.width.toFloat(),
            attrs.height.toFloat(),
        )

        return Position(metrics)
    }

    private fun createElement(attrs: ToolAttributes, details: ToolDetails): Tool<ToolDetails> {
        val position = toPosition(attrs)

        // The fieldId links the tool back to its document field, which is the key used in the
        // lookups.
        return Tool(attrs.id, position, details, attrs.fieldId, attrs.created, attrs.clientTimestamp)
    }

    private fun createEntry(
        docId: String,
        attrs: ToolAttributes,
        details: ToolDetails,
    ): PageElement<Tool<ToolDetails>> {
        val tool = createElement(attrs, details)

        // Every parsed tool is wrapped with the given document id and marked for signing mode.
        return PageElement(DocumentId(docId), attrs.page, tool, EditorMode.SIGN)
    }

    private fun toValueField(
        attachmentField: AttachmentField,
        docId: String,
        rootElementsByInstrumentId: Map<String, PageElement<Field<DomainField>>>,
    ): PageElement<Tool<ToolDetails>> {
        // Attachment geometry comes only from the matching document field, and the stored x, y and
        // size are replaced. With no match all four become 0. A field at x = 12.7 gives x = 12,
        // because toInt truncates.
        val element = rootElementsByInstrumentId[attachmentField.attrs.fieldId]
        val metrics = element?.instrument?.position?.documentMetrics
        val x = metrics?.x?.toInt() ?: 0
        val y = metrics?.y?.toInt() ?: 0
        val width = metrics?.widthValue?.toInt() ?: 0
        val height = metrics?.heightValue?.toInt() ?: 0
        // Null server name, path and role id become empty strings.
        val detailsField = AttachmentTool(
            originalFileName = attachmentField.originalAttachmentName,
            serverFileName = attachmentField.fileName ?: "",
            path = attachmentField.realPath ?: "",
            roleId = RoleId(attachmentField.roleId ?: ""),
        )
        val attrs = attachmentField.attrs.copy(x = x, y = y, width = width, height = height)

        return createEntry(docId, attrs, detailsField)
    }

    private fun toEmptyField(checkField: CheckField, docId: String): PageElement<Tool<ToolDetails>> {
        val details = AlwaysValidField()

        return createEntry(docId, checkField.attrs, details)
    }

    private fun toRadioGroup(radioField: RadioGroupField, docId: String): PageElement<Tool<ToolDetails>> {
        val options = toRadioOptions(radioField)
        // A missing label becomes an empty group name.
        val details = RadioGroupTool(radioField.label ?: "", options)

        return createEntry(docId, radioField.attrs, details)
    }

    private fun toSelectField(signatureField: SignatureField, docId: String): PageElement<Tool<ToolDetails>> {
        val type = signatureField.sign.toSignType()
        val details = SignatureTool(type, signatureField.filePath, signatureField.signatureRequestId)

        return createEntry(docId, signatureField.attrs, details)
    }

    private fun toTextField(
        textData: TextData,
        docId: String,
        rootElementsByInstrumentId: Map<String, PageElement<Field<DomainField>>>,
        validatorsById: Map<String, ValidatorId>,
    ): PageElement<Tool<ToolDetails>> {
        val validatorId = validatorsById[textData.attrs.fieldId]
        // "NONE" is used when the tool's fieldId matches no text field.
        val validator = validatorId?.value ?: "NONE"
        // Size of the matching document field wins over the stored size
        val metrics = rootElementsByInstrumentId[textData.attrs.fieldId]?.instrument?.position?.documentMetrics
        // Only width and height are overridden, and x and y stay as stored. A stored width of 100
        // with a field width of 150.6 gives 150.
        val width = metrics?.widthValue?.toInt() ?: textData.attrs.width
        val height = metrics?.heightValue?.toInt() ?: textData.attrs.height
        val properties = toFieldConfig(textData.fontProperties)
        val value = toFieldValue(textData, validator)
        val details = TextTool(properties, textData.isLockToSignDate, value, validator)
        val attrs = textData.attrs.copy(width = width, height = height)

        return createEntry(docId, attrs, details)
    }
}
