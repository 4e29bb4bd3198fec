/*
 * Builds tool instruments from FieldType2 values: it builds a request from the current zoom
 * snapshot, lets ToolCreator produce a Tool, then wraps a preview view chosen by type. Text and
 * Date get an InplaceTextView sized by measurement, Checkmark gets a CheckmarkToolView, and
 * Signature, Initials and Stamp get a SignatureToolView placeholder with a matching icon; these
 * last kinds are sized from the tool's device metrics. Any other FieldType2 fails the Single with
 * IllegalArgumentException, but only after the tool has been created.
 */
package app.editor.instrument

import android.content.Context
import android.util.Size
import android.view.View
import app.document.draft.FieldType2
import app.editor.field.PageElement
import app.editor.field.Tool
import app.editor.field.toSize
import app.editor.field.AlwaysValidField
import app.editor.field.TextTool
import model.EditorDataState
import app.editor.geometry.ClickedPoint
import app.editor.geometry.ScaleFactor
import app.fieldmodel.FieldLayout
import app.folders3.DocumentId
import app.signature.SignatureToolView
import app.signing.ToolCreator
import attachment.CheckmarkToolView
import com.meltadex.android.R
import editor.feature.EditorMode
import io.reactivex.Single
import os.ZoomStateHolder
import text.update.InplaceTextView

class ToolInstrumentFactory(
    private val toolFactory: ToolCreator
) {

    /**
     * Because this when has an else branch, a new FieldType2 subtype still compiles but errors
     * here at runtime until it gets its own branch.
     */
    fun create(context: Context, type: FieldType2): Single<CreatedInstrument> {
        // fromCallable defers the zoom snapshot to subscription time, and exceptions during
        // request building become onError.
        return Single.fromCallable { buildToolParams(type) }
            .flatMap(toolFactory::createToolEntries)
            .map { tool ->
                when (type) {
                    is FieldType2.Text -> createFormulaTool(context, tool)
                    is FieldType2.Date -> createCheckmarkTool(context, tool)
                    is FieldType2.Checkmark -> createAttachmentTool(context, tool)
                    is FieldType2.Signature,
                    is FieldType2.Initials,
                    is FieldType2.Stamp -> createFieldTool(context, tool, type)
                    else -> throw IllegalArgumentException("The type $type is not supported")
                }
            }
    }

    /**
     * Places the tool at the page origin with the current scale and page index, falling back to
     * scale 1×1, page 0 and a 0×0 page size when there is no zoom state.
     */
    private fun buildToolParams(
        type: FieldType2
    ): ToolCreator.ToolRequest {
        val zoomState = ZoomStateHolder.current()
        val fieldId = DocumentId(zoomState?.documentId ?: "")
        val scaleFactor = zoomState?.scaleFactor ?: ScaleFactor(1f, 1f)
        val pageIndex = zoomState?.pageIndex ?: 0
        val pageDeviceSize = zoomState?.size ?: Size(0, 0)
        val config = FieldLayout.ElementLayout(ClickedPoint(0f, 0f, scaleFactor, pageIndex))
        return ToolCreator.ToolRequest(fieldId.value, config, type, pageDeviceSize)
    }

    /**
     * create routes only Signature, Initials and Stamp here, so this else branch is not reached
     * from that path; the icon is passed together with the tool's position to showPlaceholder.
     */
    private fun createFieldTool(context: Context, tool: Tool<*>, type: FieldType2): CreatedInstrument {
        val iconResId = when (type) {
            is FieldType2.Signature -> R.drawable.ic_signature_field
            is FieldType2.Initials -> R.drawable.ic_initials_field
            is FieldType2.Stamp -> R.drawable.ic_stamp_field
            else -> throw IllegalArgumentException("The type $type is not supported")
        }
        val view = SignatureToolView(context).apply {
            showPlaceholder(tool.position, iconResId)
        }
        return wrapView(tool, view)
    }

    private fun createCheckmarkTool(context: Context, tool: Tool<*>): CreatedInstrument =
        createMeasuredView(context, tool)

    /**
     * The cast to EditorDataState<Tool<AlwaysValidField>> is unchecked under erasure, so it relies
     * on ToolCreator producing a tool of that kind for Checkmark.
     */
    private fun createAttachmentTool(context: Context, tool: Tool<*>): CreatedInstrument {
        val view = CheckmarkToolView(context).apply {
            bind(buildItemOptions(tool) as EditorDataState<Tool<AlwaysValidField>>)
        }
        return wrapView(tool, view)
    }

    private fun createFormulaTool(context: Context, tool: Tool<*>): CreatedInstrument =
        createMeasuredView(context, tool)

    /**
     * Sizes the instrument from the tool's deviceMetrics rather than by measuring the view.
     */
    private fun wrapView(tool: Tool<*>, view: View): CreatedInstrument {
        val field = tool
        return CreatedInstrument(field.position.deviceMetrics.toSize(), view)
    }

    /**
     * Binds in EDIT mode.
     */
    private fun buildItemOptions(tool: Tool<*>): EditorDataState<Tool<*>> =
        EditorDataState(tool, EditorMode.EDIT)

    // Sized by the view's own measurement rather than by the tool's position.
    private fun createMeasuredView(context: Context, tool: Tool<*>): CreatedInstrument {
        // Both Text and Date reach this helper, so both show an InplaceTextView bound as a
        // TextTool.
        val view = InplaceTextView(context).apply { bind(buildItemOptions(tool) as EditorDataState<Tool<TextTool>>) }
        return CreatedInstrument(measureView(view), view)
    }

    /**
     * UNSPECIFIED specs on both axes let the view report its natural size with no parent limit,
     * and the 0 size is ignored in that mode. The view is not attached, so the result comes only
     * from its own onMeasure, content and padding.
     */
    private fun measureView(view: View): Size {
        val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        view.measure(widthSpec, heightSpec)
        return Size(view.measuredWidth, view.measuredHeight)
    }
}
