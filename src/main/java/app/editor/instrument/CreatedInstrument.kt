/*
 * Immutable Instrument holding a size, an optional view and a read-only flag that defaults to
 * false.
 */
package app.editor.instrument

import android.util.Size
import android.view.View

class CreatedInstrument(
    override val size: Size,
    override val view: View?,
    override val isReadOnly: Boolean = false
) : Instrument
