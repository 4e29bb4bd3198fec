package si

import app.editor.field.Instrument
import app.editor.field.PageElement
import app.editor.resize.PageSizeSpec

/**
 * An element is being resized: its size limits and the element as it was when resizing started.
 */
class PendingStamp(
    val spec: PageSizeSpec,
    val element: PageElement<out Instrument>,
) : EditorMode()
