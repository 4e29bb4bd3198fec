/*
 * Koin definition lambda that resolves a FieldCreator from the scope and wraps it in a new
 * FieldInstrumentFactory, which the InstrumentDispatcher definition in PlaybackControllerFactory
 * looks up in turn.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.editor.instrument.FieldInstrumentFactory
import editor.fields.FieldCreator
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class LoaderWrapperFactory : Lambda<Any?>(2), Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(p0: Scope, p1: ParametersHolder): Any? {
        val fieldCreator = p0.get<FieldCreator>()
        return FieldInstrumentFactory(fieldCreator)
    }
}
