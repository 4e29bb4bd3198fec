/*
 * Koin definition lambda that resolves an ErrorReporter from the scope and hands it to a new
 * FormulaEvaluator, returned as Any?; the parameters holder is unused.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.reporting.ErrorReporter
import eval.FormulaEvaluator
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class ImageLoaderFactory : Lambda<Any?>(2), Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(p0: Scope, p1: ParametersHolder): Any? {
        val debugLogger = p0.get<ErrorReporter>()
        return FormulaEvaluator(debugLogger)
    }
}
