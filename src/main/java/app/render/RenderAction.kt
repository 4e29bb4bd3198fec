/*
 * Sealed set of render actions, each an ElementProvider over an ElementSource. SizedFrame and
 * ScaledElement also carry an android.util.Size. ElementLoaderImpl treats an EmptyElement's source
 * as an attachment-tool element.
 */
package app.render

import android.util.Size

sealed interface RenderAction : ElementProvider {

    class ClippedElement(override val element: ElementSource) : RenderAction

    class SizedFrame(override val element: ElementSource, val size: Size) : RenderAction

    class ScaledElement(override val element: ElementSource, val size: Size) : RenderAction

    class EmptyElement(override val element: ElementSource) : RenderAction

    class OffsetElement(override val element: ElementSource) : RenderAction

    class PlainElement(override val element: ElementSource) : RenderAction
}
