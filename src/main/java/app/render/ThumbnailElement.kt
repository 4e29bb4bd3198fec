/*
 * Wraps a text-tool TypedSource as an ElementProvider and carries no other data.
 */
package app.render

import app.editor.field.TextTool
import app.editor.field.Tool

class ThumbnailElement(override val element: ElementSource.TypedSource<Tool<TextTool>>) :
    ElementProvider
