/*
 * Applies a scaled move to an element and wraps the result in a deferred ElementAction. For a
 * radio option, the option's own position is transformed and written back into its group by
 * itemId, and the group, field and element are rebuilt as copies. For a typed element, the
 * instrument's position is transformed directly. Video sources give EmptyField.
 */
package document.actions

import io.reactivex.Single
import app.render.ElementSource
import app.render.RenderActionScaled
import app.editor.field.Field
import app.editor.field.RadioGroupField
import scaling.ElementScaler
import util.replaceWhere

class ShapeFieldFactory(
    private val shapeHelper: ElementScaler
) {

    private fun createShape(
        action: RenderActionScaled, factory: ShapeFieldFactory
    ): FolderState {
        return when (val element = action.element) {
            is ElementSource.ImageSource -> {
                factory.createFromWidget(element, action.dx, action.dy)
            }

            is ElementSource.TypedSource<*> -> factory.createFromRect(action)
            is ElementSource.VideoSource -> EmptyField
        }
    }

    private fun createFromWidget(source: ElementSource.ImageSource, dx: Float, dy: Float): ElementAction {
        val position = shapeHelper.transform(source.config.position, dx, dy)
        val movedOption = source.config.copy(position = position)
        val group = (source.source.instrument as Field<*>).fieldDetails as RadioGroupField
        val list = group.radioItems.toMutableList()
        // Options are matched by itemId rather than equality, because movedOption already differs
        // from the stored item in position.
        replaceWhere(list, movedOption) { it.itemId == movedOption.itemId }
        val updatedGroup = group.copy(radioItems = list)
        val field = source.source.instrument.copy(fieldDetails = updatedGroup)
        val updated = source.source.copy(instrument = field)

        return ElementAction(updated)
    }

    private fun createFromRect(action: RenderActionScaled): ElementAction {
        val element = action.element.source
        val position = shapeHelper.transform(element.instrument.position, action.dx, action.dy)
        val updated = element.copy(instrument = element.instrument.copy(position = position))
        return ElementAction(updated)
    }


    fun create(action: RenderActionScaled): Single<FolderState> {

        // Deferred, so the transform runs on subscription and a failed cast surfaces as the
        // Single's error.
        return Single.fromCallable { createShape(action, this) }
    }
}
