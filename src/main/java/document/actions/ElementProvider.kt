/*
 * Exposes an editor element whose instrument may be any Instrument subtype.
 */
package document.actions

import app.editor.field.EditorDataState
import app.editor.field.Instrument

interface ElementProvider {
    val element: EditorDataState<out Instrument>
}
