/*
 * Helpers for editor fields: mapping a field's content class back to its FieldKind, deriving and
 * applying document-to-device scale, and making new ids. Text content resolves to DATE or TEXT
 * depending on the field's validity and a feature flag. Signature content resolves through its
 * SignatureType.
 */
package editor.fields

import app.document.draft.FieldKind
import app.editor.field.AttachmentField
import app.editor.field.CheckmarkField
import app.editor.field.DropdownField
import app.editor.field.Field
import app.editor.field.FormulaField
import app.editor.field.PageElement
import app.editor.field.Position
import app.editor.field.RadioGroupField
import app.editor.field.SignatureField
import app.editor.field.SignatureType
import app.editor.field.TextField
import app.editor.field.ViewMetrics
import app.editor.field.DomainField
import app.editor.geometry.ScaleFactor
import flags.DateFieldFlag
import java.util.UUID

object FieldTypes {

    fun resolveFieldType(
        typed: PageElement<out Field<out DomainField>>
    ): FieldKind {

        // Maps by the runtime class of the field details; the when is exhaustive, so a new
        // DomainField subtype needs a branch.
        return when (val details = typed.instrument.fieldDetails) {

            is TextField ->
                dateOrTextType(details)

            is FormulaField ->
                FieldKind.FORMULA

            is SignatureField ->
                signatureKindToType(details.type)

            is AttachmentField ->
                FieldKind.ATTACHMENT

            is CheckmarkField ->
                FieldKind.CHECKMARK

            is DropdownField ->
                FieldKind.DROPDOWN

            is RadioGroupField ->
                FieldKind.RADIOGROUP
        }
    }

    fun calculateScale(it: Position): ScaleFactor {

        // Device metrics equal to Position.defaultMetrics count as undefined, and the scale cannot
        // be derived from them.
        if (it.deviceMetrics == Position.defaultMetrics) {
            throw IllegalArgumentException(
                "Position's device metrics are undefined. Cannot calculate scale from $it."
            )
        }

        // Each axis is document size over device size: a document width of 600 on a device width
        // of 300 gives x = 2.
        return ScaleFactor(
            x = it.documentMetrics.widthValue / it.deviceMetrics.widthValue,
            y = it.documentMetrics.heightValue / it.deviceMetrics.heightValue,
        )
    }

    fun resolveFieldTypeOrNull(
        typedElement: PageElement<*>
    ): FieldKind? {

        val field = typedElement.instrument

        // Unlike resolveFieldType, an element whose instrument is not a Field yields null instead
        // of a kind.
        if (field !is Field<*>) return null

        return when (val details = field.fieldDetails) {

            is SignatureField ->
                signatureFieldToType(details)

            is TextField ->
                dateOrTextType(details)

            is FormulaField -> FieldKind.FORMULA

            is AttachmentField -> FieldKind.ATTACHMENT

            is CheckmarkField -> FieldKind.CHECKMARK

            is DropdownField -> FieldKind.DROPDOWN

            is RadioGroupField -> FieldKind.RADIOGROUP
        }
    }

    private fun signatureFieldToType(field: SignatureField): FieldKind {
        return when (field.type) {
            SignatureType.SIGNATURE -> FieldKind.SIGNATURE
            SignatureType.INITIALS -> FieldKind.INITIALS
            SignatureType.STAMP -> FieldKind.STAMP
        }
    }

    private fun dateOrTextType(textField: TextField): FieldKind {
        return if (textField.isValid && !DateFieldFlag.isEnabled()) {
            FieldKind.DATE
        } else {
            FieldKind.TEXT
        }
    }

    private fun signatureKindToType(signatureType: SignatureType): FieldKind {
        return when (signatureType) {
            SignatureType.SIGNATURE -> FieldKind.SIGNATURE
            SignatureType.INITIALS -> FieldKind.INITIALS
            SignatureType.STAMP -> FieldKind.STAMP
        }
    }

    /**
     * Scales position and size together: x and width by scale.x, y and height by scale.y. With
     * scale.x of 2, an x of 10 and a width of 50 become 20 and 100, so a scale from calculateScale
     * maps device coordinates to document ones.
     */
    fun scaleRect(rect: ViewMetrics, scale: ScaleFactor): ViewMetrics {
        return ViewMetrics(
            x = rect.x * scale.x,
            y = rect.y * scale.y,
            width = rect.width * scale.x,
            height = rect.height * scale.y,
        )
    }

    fun generateId(): String {

        // A random UUID string, used by FieldCreator as each new field's id.
        val id = UUID.randomUUID().toString()

        return id
    }
}
