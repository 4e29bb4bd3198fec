/*
 * Pairs a signature-tool TypedSource with four integer margins: start, top, end and bottom.
 */
package app.render

import app.editor.field.SignatureTool
import app.editor.field.Tool

class GridElement(
    override val element: ElementSource.TypedSource<Tool<SignatureTool>>,
    val startMargin: Int,
    val topMargin: Int,
    val endMargin: Int,
    val bottomMargin: Int
) : ElementProvider
