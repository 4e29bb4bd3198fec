/*
 * Contract for producing an element view from a single string argument.
 */
package app.overlay

import app.editor.field.Instrument
import app.editor.view.ElementView

interface ViewCreator {
    fun createView(t: String): ElementView<out Instrument>
}
