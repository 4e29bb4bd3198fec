package app.di6

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.instrument.InstrumentSaver
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class ConfigurationFactory : Lambda<Any?>(2), Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(p0: Scope, p1: ParametersHolder): Any? {
        // A fresh InstrumentSaver per call, returned as Any?; it takes no dependencies.
        return InstrumentSaver()
    }
}
