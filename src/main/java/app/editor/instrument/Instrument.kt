/*
 * Contract for a placeable editor item: its size, an optional view and a read-only flag.
 */
package app.editor.instrument

import android.util.Size
import android.view.View

interface Instrument {
    val size: Size
    val view: View?
    val isReadOnly: Boolean
}
