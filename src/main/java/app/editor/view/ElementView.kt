/*
 * Abstract contract for an element's on-page view: attach, detach, hide and focus, plus
 * createMenuAction, which maps a popup menu choice to a RenderAction for the given source.
 */
package app.editor.view

import android.util.Size
import android.view.ViewGroup
import app.editor.field.Instrument
import app.editor.field.PageElement
import app.render.ElementSource
import app.render.RenderAction
import com.meltadex.app.editor.metadata.action_handling.UiResponse

abstract class ElementView<I : Instrument> {

    abstract fun hide()

    abstract fun focus()

    abstract fun attach(model: PageElement<I>, group: ViewGroup)

    abstract fun detach(group: ViewGroup)

    protected abstract fun getSize(): Size?

    protected fun createMenuAction(source: ElementSource, action: UiResponse.MenuOption): RenderAction {
        // The size is required for every option, even those that do not use it, so a view with no
        // usable size throws IllegalArgumentException on any menu choice.
        val size: Size = requireNotNull(getSize())

        // There is no else branch, so each new MenuOption needs its own branch here. Only RESIZE
        // and DUPLICATE carry the size.
        return when (action) {
            UiResponse.MenuOption.EDIT -> RenderAction.PlainElement(
                    source = source
            )

            UiResponse.MenuOption.REMOVE -> RenderAction.ClippedElement(
                    source = source
            )

            UiResponse.MenuOption.RESIZE -> RenderAction.SizedFrame(
                    source = source,
                    targetSize = size
            )

            UiResponse.MenuOption.DUPLICATE -> RenderAction.ScaledElement(
                    source = source,
                    size = size
            )

            UiResponse.MenuOption.VIEW -> RenderAction.EmptyElement(
                    source = source
            )

            UiResponse.MenuOption.TEXT_FORMATTING -> RenderAction.OffsetElement(
                    source = source
            )
        }
    }
}
