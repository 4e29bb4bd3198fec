package app.editor.resize

import app.editor.field.Field
import app.editor.field.Instrument
import app.editor.field.PageElement
import app.editor.field.RadioGroupField
import app.editor.field.TextTool
import app.editor.field.Tool
import app.editor.field.ViewMetrics
import si.PendingStamp
import document.actions.ElementAction
import document.actions.ElementResult
import document.actions.FieldResult
import app.documentactions.DocumentUpdater

/**
 * Tracks whether the pending element's size or font size
 * changed and commits the pending element to the document.
 *
 * States:
 * - dirty = false — nothing to persist
 * - dirty = true — the next [FieldResult] commits the pending element
 */
internal class SignatureStateTracker(
    private val editor: DocumentUpdater,
) {
    /**
     * The stamp currently being tracked,
     * or null when no stamp flow is active.
     */
    private var pendingStamp: PendingStamp? = null

    /**
     * True when the size or font size
     * differs from the pending stamp.
     */
    private var dirty = false

    /**
     * The latest element reported for the pending stamp.
     */
    private var latestElement: PageElement<out Instrument>? = null

    /**
     * Resolve the current element's metrics:
     * - for RadioGroup -> first option's metrics
     * - otherwise -> the element's own metrics
     */
    private fun resolvePosition(instrument: Instrument) =
        ((instrument as? Field<*>)?.fieldDetails as? RadioGroupField)
            ?.radioItems
            ?.first()?.position?.deviceMetrics
            ?: instrument.position.deviceMetrics

    /**
     * Returns null for anything except a text tool.
     */
    private fun resolveFontSize(instrument: Instrument) =
        ((instrument as? Tool<*>)?.toolDetails as? TextTool)?.fontProperties?.size

    private fun hasPendingStamp() = pendingStamp != null

    private fun isPositionChanged(
        old: ViewMetrics,
        new: ViewMetrics,
    ) = old.widthValue != new.widthValue || old.heightValue != new.heightValue

    /**
     * Only text tools can report a font change. The old size comes from the pending element, so
     * any other pending element compares against null.
     */
    private fun isFontSizeChanged(element: PageElement<out Instrument>) =
        (element.instrument as? Tool<*>)?.toolDetails is TextTool && (
            resolveFontSize(element.instrument) !=
                pendingStamp?.element?.instrument?.let { resolveFontSize(it) }
        )

    /**
     * Each update recomputes dirty from scratch, so resizing back to the original size clears it
     * again.
     */
    private fun trackChange(element: PageElement<out Instrument>) {
        val pending = pendingStamp?.element ?: return
        val current = pending.instrument
        this.latestElement = element

        val pm = resolvePosition(current)
        // Width and height are compared on the resolved metrics, so a radio group compares its
        // first item.
        this.dirty = isPositionChanged(resolvePosition(element.instrument), pm) || isFontSizeChanged(element)
    }

    fun onRenderResult(result: ElementResult) {
        // A FieldResult holding a PendingStamp starts tracking it.
        if (result is FieldResult && result.field is PendingStamp) {
            this.pendingStamp = result.field
            return
        }

        // Any other FieldResult commits the pending element if it changed.
        if (result is FieldResult && hasPendingStamp() && dirty) {
            // The element committed is the latest ElementAction element, not the one stored
            // with the pending stamp.
            this.latestElement?.let { element ->
                editor.updateDocument(element)
            }
            this.latestElement = null
            // Clearing both fields together returns the tracker to the idle state. A clean
            // FieldResult does not clear the stamp.
            this.pendingStamp = null
            this.dirty = false
        } else if (result is ElementAction) {
            // Element updated — compare it with the pending stamp.
            trackChange(result.element)
        }
    }
}
