package app.di6

import app.access.AccessScopeSource
import app.di.params.ParametersHolder
import app.di.scope.Scope2
import app.instrument.InstrumentSaver
import app.reporting.ErrorReporter
import app.codegen.CallMapper
import app.codegen.SignatureMapper
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class ConfigurationFactory : Lambda<Any?>(2), Function2<Scope2, ParametersHolder, Any?> {
    override fun invoke(p0: Scope2, p1: ParametersHolder): Any? {
        // Four lookups in constructor order: AccessScopeSource, CallMapper, SignatureMapper,
        // ErrorReporter. The local names do not match these types.
        val localStorage = p0.get<AccessScopeSource>()
        val fieldCalculation = p0.get<CallMapper>()
        val graphicalSignatureFieldFactory = p0.get<SignatureMapper>()
        val externalStoragePaths = p0.get<ErrorReporter>()
        // A fresh InstrumentSaver per call, returned as Any?.
        return InstrumentSaver(localStorage, fieldCalculation, graphicalSignatureFieldFactory, externalStoragePaths)
    }
}
