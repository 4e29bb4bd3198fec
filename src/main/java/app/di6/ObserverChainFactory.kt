/*
 * Koin definition lambda that resolves a ToolCreator and wraps it in a new ToolInstrumentFactory,
 * which the InstrumentDispatcher definition later pulls from the scope.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.editor.instrument.ToolInstrumentFactory
import app.signing.ToolCreator
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class ObserverChainFactory : Lambda<Any?>(2), Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(p0: Scope, p1: ParametersHolder): Any? {
        val toolFileOpener = p0.get<ToolCreator>()
        return ToolInstrumentFactory(toolFileOpener)
    }
}
