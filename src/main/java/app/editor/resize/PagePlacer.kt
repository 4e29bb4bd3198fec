package app.editor.resize

import android.util.Size
import app.editor.field.Instrument
import app.editor.field.PageElement
import app.editor.field.Position
import app.editor.field.replaceValue
import app.editor.field.castToField
import app.editor.field.RadioGroupField
import app.editor.geometry.ScaleFactor
import app.fieldmodel.FieldSizeDefaults
import app.instrument.InstrumentSource
import si.PendingStamp
import com.meltadex.app.navigation.StateHolder
import com.meltadex.app.util2.singleFrom
import editor.fields.FieldTypes
import document.actions.EmptyField
import document.actions.ElementAction
import document.actions.ElementResult
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * Resizes the element of the current pending stamp state
 * via [ItemResizer] and stores the resulting size as the
 * default size of the element's field type.
 */
class PagePlacer(

    /**
     * Resizes the element.
     */
    private val repository: ItemResizer,

    /**
     * Provides the current editor state.
     */
    private val stateHolder: StateHolder,

    /**
     * Looks up the current version of the pending element.
     */
    private val instrumentSource: InstrumentSource,

    /**
     * Stores default sizes per field type.
     */
    private val renderer: FieldSizeDefaults,
) {
    /**
     * Looks up the pending [PageElement], resizes it
     * and updates the [FieldSizeDefaults] with its new size.
     * Emits [EmptyField] when there is no pending element.
     */
    fun prepareRender(
        page: Int,
        mode: FitMode,
        size: Size,
    ): Single<ElementResult> = singleFrom<ElementResult> {
        // With no pending stamp, or no pending element, the result is EmptyField and no defaults
        // are changed.
        val element = findCurrentElement() ?: return@singleFrom EmptyField
        val bounds  = findCurrentBounds() ?: return@singleFrom EmptyField

        // The default size is updated only after the resize, so it records the new size, not the
        // old one.
        val item = resolveElement(element, page, mode, size, bounds)
        updateRenderSize(item)

        ElementAction(item)
    }.subscribeOn(Schedulers.io())

    private fun resolveElement(
        element: PageElement<Instrument>,
        page: Int,
        mode: FitMode,
        size: Size,
        bounds: ScaleFactor,
    ) = repository.resize(
        item = element,
        sizeValue = page,
        sizeMode = mode,
        viewSize = size,
        fileScale = bounds,
    )

    private fun findCurrentElement(): PageElement<Instrument>? {
        // Only the PendingStamp editor mode has an element to resize.
        val mode = stateHolder.current() as? PendingStamp
            ?: return null
        val pending = mode.element
            ?: return null
        val element = instrumentSource.getElement(
            pending.instrumentId,
            pending.documentId.value,
        )

        // Looked-up element without metrics takes the pending element's instrument
        return if (element.instrument.position.deviceMetrics == Position.defaultMetrics) {
            element.replaceValue(
                pending.instrument.copy(
                    position = pending.instrument.position,
                )
            )
        } else element
    }

    private fun findCurrentBounds(): ScaleFactor? {
        val element = (stateHolder.current() as? PendingStamp)
            ?.element
            ?: return null

        // The scale is computed from the pending element's position, not from the looked-up copy.
        return FieldTypes.calculateScale(element.instrument.position)
    }

    /**
     * Stores the element's size as the default for its field type;
     * radio groups use the size of their first item.
     */
    private fun updateRenderSize(element: PageElement<out Instrument>) {
        // Tools are skipped; only fields have a per-type default size.
        val f = element.castToField() ?: return
        val ft = FieldTypes.resolveFieldType(f)

        // For a radio group, the size of the first item is stored, not the size of the whole
        // group. An empty radioItems list makes first() throw.
        val metrics = (f.instrument.fieldDetails as? RadioGroupField)
            ?.radioItems
            ?.first()
            ?.position
            ?.deviceMetrics
            ?: f.instrument.position.deviceMetrics

        val width = metrics.widthValue
        val height = metrics.heightValue

        // Base sizes are truncated toward zero by toInt, so 24.9 is stored as 24.
        renderer.setSize(ft, width.toInt(), height.toInt())
    }
}
