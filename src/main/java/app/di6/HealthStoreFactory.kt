/*
 * Singleton Koin definition lambda, declared as FieldShell, that wraps the scope's
 * InstrumentSource in a new CandidateFilter on each call and ignores the parameters.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.instrument.InstrumentSource
import app.template.CandidateFilter
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

object FieldShell : Lambda<CandidateFilter>(2), Function2<Scope, ParametersHolder, CandidateFilter> {
    override fun invoke(p0: Scope, p1: ParametersHolder): CandidateFilter {
        return CandidateFilter(p0.get<InstrumentSource>())
    }
}
