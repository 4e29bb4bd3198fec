/*
 * Turns a ContentSpec describing an edit into an updated copy of its page element, then into an
 * ElementResult for the document's action list. resolveResult picks a resolver by spec subtype,
 * and each resolver returns a Single of the copied element with a new position, text, date, image
 * path or signature path. toEditResult then wraps that element in an ActionBundle or an
 * ActionArray; in SIGN mode it uses the FieldReducer's output for the element's bound field
 * instead. Text edits look up the bound field through InstrumentSource to trim the text, and use
 * TextMeasurer to size unbound elements. The class holds only constructor-supplied collaborators
 * and keeps no mutable state of its own.
 */
package app.document.signature

import android.graphics.PointF
import android.util.Size
import android.util.SizeF
import androidx.core.net.toFile
import app.document.state.SelectionAction
import app.document.state.SignRepository
import app.documentactions.DocumentUpdater
import app.editor.field.DomainField
import app.editor.field.Field
import app.editor.field.PageElement
import app.editor.field.Position
import app.editor.field.TextField
import app.editor.field.TextSource
import app.editor.field.TextTool
import app.editor.field.Tool
import app.editor.field.ToolDetails
import app.editor.field.ViewMetrics
import app.editor.field.replaceValue
import app.editor.field.toSize
import app.editor.field.withValidatorId
import app.editor.field.Instrument
import app.editor.geometry.ScaleFactor
import app.instrument.InstrumentSource
import app.media.DateFormatter
import app.sheet.session.SessionSettingsStore
import app.util2.observableJust
import app.util2.singleFromLazy
import app.validator.ValidatorCatalog
import app.validator.ValidatorItem
import document.actions.ActionArray
import document.actions.ActionBundle
import document.actions.ActionItem
import document.actions.ElementResult
import document.actions.appendFields
import editor.feature.EditorMode
import editor.fields.FieldTypes
import io.reactivex.Single
import fields.Change
import fields.FieldReducer
import flags.OneTapInstrumentAddFlag
import scaling.ElementScaler
import java.text.SimpleDateFormat
import java.util.Locale

class SignatureEditor internal constructor(
    private val textMeasurer: TextMeasurer,
    private val repository: SignRepository,
    private val instrumentSource: InstrumentSource,
    private val signatureBuilder: FieldReducer,
    private val layoutCalculator: ElementScaler,
    private val settings: SessionSettingsStore,
    private val documentUpdater: DocumentUpdater
) {
    fun resolveResult(d: ContentSpec<*>): Single<ElementResult> {
        // The spec's isEnabled flag is read only after the element resolves, and it chooses how
        // the result is shaped.
        return resolveByType(d).map { flow -> toEditResult(flow, d.isEnabled) }
    }

    private fun resolveByType(d: ContentSpec<*>): Single<PageElement<out Tool<out ToolDetails>>> {
        // Every subtype maps to exactly one resolver; the InsetsSpec branch computes its result
        // synchronously and wraps it in Single.just.
        return when (d) {
            is ContentSpec.StringSpec -> resolveMove(d)
            is ContentSpec.UriImageSpec -> resolveChange(d)
            is ContentSpec.ImageSpec -> resolveAdd(d)
            is ContentSpec.KeyedSpec -> resolveCreate(d)
            is ContentSpec.TextSpec -> resolveNew(d)
            is ContentSpec.InsetsSpec -> moveElement(
                d.left,
                d.top,
                d.right,
                d.bottom,
                d.flow
            )
        }
    }

    private fun toEditResult(
        flow: PageElement<out Tool<out ToolDetails>>,
        enabled: Boolean
    ): ElementResult {
        // SIGN mode bypasses both the enabled flag and the one-tap flag, so its result never
        // includes an ElementItem.
        if (flow.editorState == EditorMode.SIGN) {
            return createSignResult(flow)
        }
        val actionBundle = ActionBundle(footerItems = listOf(flow))
        // With the one-tap flag on, or with the spec disabled, only the footer bundle is returned;
        // otherwise an ElementItem keyed by page and document id is added next to it.
        if (OneTapInstrumentAddFlag.isEnabled() || !enabled) {
            return actionBundle
        }
        return ActionArray(actionBundle, ActionItem.ElementItem(flow.page, flow.documentId.value, flow))
    }

    @Suppress("UNCHECKED_CAST")
    private fun createSignResult(flow: PageElement<out Tool<out ToolDetails>>): ActionBundle {
        val fieldId = flow.instrument.fieldId
        // An element with no field id, or an appendFields call that returns null, falls back to an
        // empty ActionBundle.
        if (fieldId != null) {
            val tool = instrumentSource.getTool(fieldId, flow.documentId.value)
            val fields = instrumentSource.getFields(flow.documentId.value)
            val tools = instrumentSource.getTools(flow.documentId.value)
            // The reducer receives the bound tool along with every field and tool of the document,
            // and appendFields merges its output with the edited element passed as list1.
            val result = appendFields(signatureBuilder.run(
                Change.FieldUpdated(tool, flow, fields, tools)
            ), list1 = listOf(flow))
            if (result != null) {
                return result
            }
        }
        return ActionBundle()
    }

    private fun moveElement(
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        flow: PageElement<out Tool<out ToolDetails>>
    ): Single<PageElement<out Tool<out ToolDetails>>> {
        val position = with(layoutCalculator) {
            // Edges become origin and extent; for example, left 10, top 20, right 110, bottom 70
            // gives scaleBy(10, 20, 100, 50).
            flow.instrument.position.scaleBy(left.toFloat(), top.toFloat(), (right - left).toFloat(), (bottom - top).toFloat())
        }
        return Single.just(flow.replaceValue(flow.instrument.copy(position = position)) as PageElement<out Tool<out ToolDetails>>)
    }

    private fun resolveCreate(d: ContentSpec.KeyedSpec): Single<PageElement<out Tool<out ToolDetails>>> {
        // fromCallable defers the formatting until subscription, so a failing validator lookup
        // reaches the subscriber as an error rather than a throw.
        return Single.fromCallable {
            val toolDetails = d.flow.instrument.toolDetails
            val formatted = formatSignedDate(d)
            // The date text keeps the raw key next to its formatted string.
            val updatedDetails = toolDetails.copy(data = TextSource.DateText(d.key, formatted))
            d.flow.copy(instrument = d.flow.instrument.copy(toolDetails = updatedDetails))
        }
    }

    private fun formatSignedDate(d: ContentSpec.KeyedSpec): String {
        // Field-bound elements use their validator's date pattern, while free elements use the
        // session's long-form date setting.
        if (d.flow.instrument.hasFieldId) {
            return formatValidatorDate(d)
        }
        val longDateFormat = settings.getSettings().longFormDate
        return DateFormatter.formatDate(d.key, longDateFormat)
    }

    private fun formatValidatorDate(d: ContentSpec.KeyedSpec): String {
        val validatorId = d.flow.instrument.toolDetails.validatorId
        val dateFormat = ValidatorCatalog.dateFormats
            .firstOrNull { dateFormat -> dateFormat.validatorId == validatorId }
        // When no catalog entry matches the validatorId, this throws IllegalArgumentException,
        // which resolveCreate's Single delivers as an error.
        requireNotNull(dateFormat) { "Unknown validator: validatorID=$validatorId" }

        // Locale.ENGLISH keeps month and weekday names the same on every device, and the uppercase
        // step uses the same locale rules.
        val formatted = SimpleDateFormat(dateFormat.formatter, Locale.ENGLISH).format(d.key)
        if (dateFormat.isUpperCase) {
            return formatted.uppercase(Locale.ENGLISH)
        }
        return formatted
    }

    private fun resolveNew(d: ContentSpec.TextSpec): Single<PageElement<out Tool<out ToolDetails>>> {
        return singleFromLazy {
            val text = d.text
            val instrument = d.flow.instrument
            val data = instrument.toolDetails.data
            // The text box's device rectangle is scaled by the spec's style, and the Position
            // keeps both the scaled and the device rectangles.
            val deviceMetrics = ViewMetrics(text.x, text.y, text.width, text.height)
            val scaledMetrics = FieldTypes.scaleRect(deviceMetrics, d.style)
            val position = Position(scaledMetrics, deviceMetrics)
            // The stored data is rebuilt from the typed text through withValidatorId.
            val updatedData = withValidatorId(data, d.text.text.toString())
            d.flow.copy(
                instrument = instrument.copy(
                    position = position,
                    toolDetails = instrument.toolDetails.copy(data = updatedData)
                )
            )
        }
    }

    private fun resolveChange(d: ContentSpec.UriImageSpec): Single<PageElement<out Tool<out ToolDetails>>> {
        return resolveSource(d.source).map { path ->
            if (d.cached && d.flow.instrument.toolDetails.signaturePath != path) {
                documentUpdater.markChanged(d.flow)
            }
            d.flow.copy(
                instrument = d.flow.instrument.copy(
                    position = d.flow.instrument.position,
                    toolDetails = d.flow.instrument.toolDetails.copy(signaturePath = path)
                )
            )
        }
    }

    private fun resolveSource(imageSource: ImageSource): Single<String> {
        return when (imageSource) {
            is ImageSource.UriSource -> observableJust(imageSource.uri.toFile().absolutePath)
            is ImageSource.PathSource -> repository.fetchSign(SelectionAction.ByIdSelection(imageSource.signatureId))
                .map { signature -> signature.filePath }
                .firstOrError()
        }
    }

    private fun resolveAdd(d: ContentSpec.ImageSpec): Single<PageElement<out Tool<out ToolDetails>>> {
        return Single.fromCallable {
            val loader = d.loader
            val flow = d.flow
            // Only the loader's file name and path are copied in; the position stays as it was.
            val updatedDetails = flow.instrument.toolDetails.copy(
                originalFileName = loader.fileName,
                path = loader.path
            )
            flow.copy(instrument = flow.instrument.copy(toolDetails = updatedDetails))
        }
    }

    private fun resolveMove(d: ContentSpec.StringSpec): Single<PageElement<out Tool<out ToolDetails>>> {
        return Single.fromCallable {
            val flow = d.flow
            // Trimming applies only to field-bound elements and resizing only to unbound ones, so
            // for any element at most one of the two changes anything; computeSize measures the
            // untrimmed d.text.
            val trimmed = trimIfSigned(d.text, flow, d.style)
            val position = if (isUnlocked(d.flow)) computeSize(d) else d.flow.instrument.position
            val updatedDetails = flow.instrument.toolDetails.copy(data = TextSource.PlainText(trimmed))
            flow.copy(instrument = flow.instrument.copy(position = position, toolDetails = updatedDetails))
        }
    }

    // Elements without a field id are placed freely and resized to their text.
    private fun isUnlocked(flow: PageElement<out Tool<out ToolDetails>>): Boolean {
        return !flow.instrument.hasFieldId
    }

    private fun computeSize(d: ContentSpec.StringSpec): Position {
        val position = d.flow.instrument.position
        val deviceMetrics = position.deviceMetrics
        val fontProperties = d.flow.instrument.toolDetails.fontProperties
        // The text is measured against the available size, the origin is pulled back so the
        // measured box fits, and the scaled rectangle reuses the scale derived from the current
        // position.
        val measured = textMeasurer.measureSize(fontProperties, d.text, d.size)
        val clampPoint = clampPoint(deviceMetrics.x, deviceMetrics.y, measured, d.size)
        val metrics = ViewMetrics(clampPoint.x, clampPoint.y, measured.width, measured.height)
        return Position(FieldTypes.scaleRect(metrics, FieldTypes.calculateScale(position)), metrics)
    }

    // Moves the origin back so that a box of snapSize stays inside size.
    private fun clampPoint(
        f: Float,
        f2: Float,
        snapSize: SizeF,
        size: Size
    ): PointF {
        // For example, x 900 with a measured width of 200 in a 1000-wide area overflows by 100, so
        // x becomes 800; a negative area size disables clamping on that axis, and an overflow of
        // zero or less keeps the origin.
        val width = if (size.width < 0) 0f else (snapSize.width + f) - size.width
        val height = if (size.height < 0) 0f else (snapSize.height + f2) - size.height
        return PointF(if (width > 0f) f - width else f, if (height > 0f) f2 - height else f2)
    }

    // Text bound to a plain text field is cut to what fits into that field.
    private fun trimIfSigned(
        str: String,
        flow: PageElement<Tool<TextTool>>,
        scaleFactor: ScaleFactor
    ): String {
        val hasFieldId = flow.instrument.hasFieldId
        val fieldId = flow.instrument.fieldId
        // Trimming requires all of these: the element has a field id, the bound field's details
        // are a TextField, and that field's validator is the none item or blank.
        val field = if (fieldId != null) instrumentSource.getTool(fieldId, flow.documentId.value) else null
        val isTextField = field?.instrument?.fieldDetails is TextField
        val textField = field?.instrument?.fieldDetails as? TextField
        return if (isDefaultOrBlank(textField?.validatorId) && hasFieldId && isTextField) {
            trimToFit(str, flow, scaleFactor)
        } else str
    }

    private fun isDefaultOrBlank(obj: String?): Boolean {
        // Null counts as blank here, so a text field with no validator id is treated like one with
        // no validator.
        return obj == ValidatorItem.none.id || obj.isNullOrBlank()
    }

    private fun trimToFit(
        str: String,
        flow: PageElement<Tool<TextTool>>,
        scaleFactor: ScaleFactor
    ): String {
        val fieldId = requireNotNull(flow.instrument.fieldId)
        val fontProperties = flow.instrument.toolDetails.fontProperties
        val snapSize = getSnapSize(instrumentSource.getTool(fieldId, flow.documentId.value), scaleFactor)
        // The returned count is used as the exclusive end index, so the result is the first
        // that-many characters of str, and it must lie between 0 and str.length.
        return str.substring(0, textMeasurer.countLines(fontProperties, str, snapSize))
    }

    private fun getSnapSize(
        field: PageElement<Field<DomainField>>,
        scaleFactor: ScaleFactor
    ): Size {
        val deviceMetrics = field.instrument.position.deviceMetrics
        // A field still at the default metrics has no laid-out size yet, so it is scaled by the
        // factor first and its resulting device metrics are used; otherwise its stored metrics are
        // used directly.
        return if (deviceMetrics == Position.defaultMetrics) {
            with(layoutCalculator) { (field as PageElement<Instrument>).scaleObject(scaleFactor) }.instrument.position.deviceMetrics.toSize()
        } else {
            deviceMetrics.toSize()
        }
    }
}
