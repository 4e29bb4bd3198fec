/*
 * Pairs a text-tool TypedSource with a ScaleFactor and a TextUpdate, exposed as an
 * ElementProvider.
 */
package app.render

import app.editor.geometry.ScaleFactor
import app.editor.field.TextTool
import app.editor.field.Tool
import text.update.TextUpdate

class AnnotatedElement(
    override val element: ElementSource.TypedSource<Tool<TextTool>>,
    val annotations: ScaleFactor,
    val style: TextUpdate
) : ElementProvider
