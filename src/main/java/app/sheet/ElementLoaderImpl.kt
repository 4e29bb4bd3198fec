/*
 * Turns an ElementProvider into a Single of ElementResult for the action sheet. An ElementHolder
 * asks the ItemActionProvider for options, and a RenderAction.EmptyElement becomes a MediaItem
 * wrapping its source.
 */
package app.sheet

import app.editor.field.AttachmentTool
import app.editor.field.Field
import app.editor.field.PageElement
import app.editor.field.Tool
import app.editor.state.ItemActionProvider
import app.render.ElementHolder
import app.render.ElementProvider
import app.render.RenderAction
import app.util2.observableJust
import document.actions.ActionItem
import document.actions.ElementHandler
import document.actions.ElementResult
import document.actions.EmptyField
import reactive.Single

class ElementLoaderImpl(private val itemActionProvider: ItemActionProvider) : ElementHandler {

    override fun handle(element: ElementProvider): Single<ElementResult> {
        // Checked before the provider type, so a Field instrument yields EmptyField even inside an
        // ElementHolder or EmptyElement.
        if (element.element.source.instrument is Field<*>) {
            return EmptyField.observableJust()
        }

        // Any other provider type, such as GridElement or a different RenderAction, also yields
        // EmptyField.
        return when {
            element is ElementHolder -> itemActionProvider.getOptions(element.element.source as PageElement<out Tool<*>>)
            element is RenderAction.EmptyElement -> loadFromSource(element.element.source as PageElement<Tool<AttachmentTool>>)
            else -> EmptyField.observableJust()
        }
    }

    private fun loadFromSource(source: PageElement<Tool<AttachmentTool>>): Single<ElementResult> =
        ActionItem.MediaItem(source).observableJust()
}
