/*
 * Builds text, date and formula fields after resolving the field kind again. A shared style
 * builder turns nullable attributes into FontProperties, using fixed defaults for anything
 * missing. DATE fields become ordinary TextFields and differ from TEXT only through their
 * validator. Any other kind throws IllegalArgumentException.
 */
package fields2

import com.meltadex.network.responses.document.Document
import com.meltadex.network.responses.document.fields.FieldAttributes
import com.meltadex.network.responses.document.fields.FieldMetadata
import app.document.draft.FieldKind
import app.editor.field.DomainField
import app.editor.field.FontProperties
import app.editor.field.FormulaField
import app.editor.field.StyledField
import app.editor.field.TextField
import app.validator.ValidatorCatalog
import app.validator.ValidatorItem
import text.formatting.FontFamily

internal class TextFieldBuilder(
    private val alignmentMapper: AlignmentMapper,
    private val typeResolver: FieldTypeResolver
) : FieldBuilder {

    /**
     * Font names are matched exactly against each family's displayName, so a name spelled or cased
     * differently falls back to FontDefaults.
     */
    private val fontMap: Map<String, FontFamily> by lazy {
        FontFamily.entries.associateBy { it.displayName }
    }

    private fun buildFormula(metadata: FieldMetadata): FormulaField {
        val attrs = metadata.jsonAttributes
        // Precision defaults to 2 when the attribute is missing.
        return FormulaField(
            label = attrs.label.orEmpty(),
            fontProperties = buildTextStyle(attrs),
            precision = attrs.precision ?: 2,
            formula = attrs.formula.orEmpty()
        )
    }

    private fun buildTextStyle(attrs: FieldAttributes): FontProperties {
        // Defaults are size 12, left and top alignment, and no bold, italic or underline. The
        // colour is normalised only when one is given; otherwise the default hex colour is used.
        return FontProperties(
            font = fontMap[attrs.font] ?: FontDefaults.defaultFont,
            size = attrs.size ?: 12,
            alignment = FontProperties.Alignment(
                horizontal = alignmentMapper.parseAlign(attrs.align),
                vertical = alignmentMapper.parseVertical(attrs.valign)
            ),
            modifiers = buildFontStyle(attrs),
            color = attrs.color?.let(FontProperties.Color::normalize) ?: FontProperties.Color.defaultHex,
            limits = buildLimits(attrs)
        )
    }

    private fun buildText(metadata: FieldMetadata): TextField {
        val attrs = metadata.jsonAttributes
        return TextField(
            label = attrs.label.orEmpty(),
            prefilledValue = attrs.prefilledText.orEmpty(),
            fontProperties = buildTextStyle(attrs),
            isLockedToSigningDate = attrs.lockToSignDate ?: false,
            validatorId = attrs.validatorId ?: ValidatorItem.none.id
        )
    }

    // Date-formatted fields carry no character limit
    private fun buildLimits(attrs: FieldAttributes): FontProperties.Limits {
        // The date check reads the validator directly and does not depend on DateFieldFlag, so
        // date-formatted fields kept as TEXT also lose their limit. For example, maxChars 10 stays
        // 10 without a date validator and becomes 0 with one, while maxLines is unaffected.
        return FontProperties.Limits(
            maxChars = if (!ValidatorCatalog.hasDateFormat(attrs.validatorId)) {
                attrs.maxChars ?: 0
            } else {
                0
            },
            maxLines = attrs.maxLines ?: 0
        )
    }

    private fun buildFontStyle(attrs: FieldAttributes): FontProperties.Modifiers {
        return FontProperties.Modifiers(
            bold = attrs.bold ?: false,
            italic = attrs.italic ?: false,
            underlined = attrs.underline ?: false
        )
    }

    /**
     * Declaring Nothing as the return type lets this call stand as a when branch. The message
     * names StyledField and the kind's apiName.
     */
    private fun throwUnsupported(fieldType: FieldKind): Nothing {
        throw IllegalArgumentException(
            "Cannot create ${StyledField::class.simpleName} " +
                "from field with type ${fieldType.apiName}"
        )
    }

    override fun build(document: Document, metadata: FieldMetadata): DomainField {
        // Resolving here again means a direct call with signature, checkmark or other kinds
        // reaches throwUnsupported instead of building a wrong field.
        return when (val fieldType = typeResolver.resolve(metadata)) {
            FieldKind.TEXT,
            FieldKind.DATE -> buildText(metadata)

            FieldKind.FORMULA -> buildFormula(metadata)
            else -> throwUnsupported(fieldType)
        }
    }
}
