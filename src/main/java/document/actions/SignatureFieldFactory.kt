/*
 * Creates a copy of a field element with a new id, a freshly generated name for its field kind,
 * and a position shifted off the original. The kind comes from the field details: signature types
 * map one to one, and text fields become DATE or TEXT. The whole build is deferred inside a Single
 * and yields an ElementAction.
 */
package document.actions

import android.util.Size
import editor.fields.FieldNameGenerator
import editor.fields.FieldTypes.scaleRect as applyScale
import editor.fields.FieldTypes.generateId as newId
import editor.fields.FieldTypes.calculateScale as scaleOf
import app.document.draft.FieldKind
import io.reactivex.Single
import app.render.RenderAction
import app.editor.field.AttachmentField
import app.editor.field.CheckmarkField
import app.editor.field.DropdownField
import app.editor.field.EditorDataState
import app.editor.field.Field
import app.editor.field.DomainField as FieldProperties
import app.editor.field.FormulaField
import app.editor.field.Instrument
import app.editor.field.Position
import app.editor.field.RadioGroupField
import app.editor.field.SignatureField
import app.editor.field.SignatureType
import app.editor.field.TextField
import app.editor.field.ViewMetrics
import flags.DateFieldFlag
import kotlin.math.max

class SignatureFieldFactory(
    private val fieldNameGenerator: FieldNameGenerator
) {

    // Places the copy below the original, or above it when it would run past the bottom.
    private fun computePosition(element: EditorDataState<out Instrument>, size: Size): Position {
        val position = element.instrument.position
        val metrics = position.deviceMetrics
        val scale = scaleOf(position)
        val offsetY = 10f
        // Example: y=100 and height 50 on a page 800 high give below=160; 160+50 fits, so top is
        // 160. With y=720, below=780 and 830 overflows, so top becomes 720-50-10=660.
        val below = metrics.y + metrics.height + offsetY
        // max(0f, ...) keeps the copy on the page when it fits neither below nor above; y=30,
        // height 50 and page 100 give 30-60=-30, clamped to 0.
        val top = max(0f, if (below + metrics.height > size.height) metrics.y - metrics.height - offsetY else below)
        val moved = ViewMetrics(metrics.x, top, metrics.width, metrics.height)
        // Only device metrics are moved by hand; the other metrics are derived from them using the
        // scale of the original position.
        val scaled = applyScale(moved, scale)
        return Position(scaled, moved)
    }

    private fun toFieldType(type: SignatureType): FieldKind {
        return when (type) {
            SignatureType.SIGNATURE -> FieldKind.SIGNATURE
            SignatureType.INITIALS -> FieldKind.INITIALS
            SignatureType.STAMP -> FieldKind.STAMP
        }
    }

    private fun dateOrText(field: TextField) =
        if (field.isValid && !DateFieldFlag.isEnabled())
            FieldKind.DATE else FieldKind.TEXT


    private fun toFieldTypeOf(properties: FieldProperties): FieldKind {
        return when (properties) {
            is AttachmentField -> FieldKind.ATTACHMENT
            is CheckmarkField -> FieldKind.CHECKMARK
            is DropdownField -> FieldKind.DROPDOWN
            is RadioGroupField -> FieldKind.RADIOGROUP
            is SignatureField -> toFieldType(properties.type)
            is FormulaField -> FieldKind.FORMULA
            is TextField -> dateOrText(properties)
        }
    }

    private fun buildField(action: RenderAction.ScaledElement, factory: SignatureFieldFactory): FolderState {
        val element = action.element.source
        // The cast assumes a Field instrument; a Tool would throw here, inside fromCallable, and
        // surface as the Single's error.
        val kind = factory.toFieldTypeOf((element.instrument as Field<*>).fieldDetails)
        val name = factory.fieldNameGenerator.nextName(kind)
        val position = factory.computePosition(element, action.size)
        val field = element.instrument.copy(
            id = newId(), position = position, name = name
        )
        val updated = element.copy(instrument = field)
        return ElementAction(updated)
    }

    fun create(action: RenderAction.ScaledElement): Single<FolderState> {

        return Single.fromCallable { buildField(action, this@SignatureFieldFactory) }
    }
}
