/*
 * Routes an InstrumentType to the factory that matches its concrete type.
 */
package app.editor.instrument

import android.content.Context
import app.document.draft.FieldKind
import app.document.draft.FieldType2
import app.document.draft.InstrumentType
import io.reactivex.Single

class InstrumentDispatcher(
    private val fieldFactory: FieldInstrumentFactory,
    private val toolFactory: ToolInstrumentFactory
) {
    /**
     * The when has no else branch, so FieldKind and FieldType2 must together cover every
     * InstrumentType for this to compile.
     */
    fun create(instrumentType: InstrumentType, context: Context): Single<out Instrument> {
        return when (instrumentType) {
            is FieldKind -> fieldFactory.create(context, instrumentType)
            is FieldType2 -> toolFactory.create(context, instrumentType)
        }
    }
}
