/*
 * Koin definition lambda that combines a FieldInstrumentFactory and a ToolInstrumentFactory, both
 * produced by other definitions in this package, into an InstrumentDispatcher.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.editor.instrument.FieldInstrumentFactory
import app.editor.instrument.InstrumentDispatcher
import app.editor.instrument.ToolInstrumentFactory
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class PlaybackControllerFactory : Lambda<Any?>(2), Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(p0: Scope, p1: ParametersHolder): Any? {
        val graphicalSignatureFieldFactory = p0.get<FieldInstrumentFactory>()
        val actionFieldFactory = p0.get<ToolInstrumentFactory>()
        // The field factory goes first and the tool factory second; a new dispatcher is built on
        // each call and typed Any?.
        return InstrumentDispatcher(graphicalSignatureFieldFactory, actionFieldFactory)
    }
}
