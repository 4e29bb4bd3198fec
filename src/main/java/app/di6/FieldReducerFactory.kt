package app.di6

import org.koin.core.parameter.ParametersHolder
import app.dependency.ConditionalFieldResolver
import eval.SheetFormulaCalculator
import fields.FieldReducer
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope

/**
 * Builds a FieldReducer from a ConditionalFieldResolver and a SheetFormulaCalculator, in that
 * order. Parameters is never read.
 */
class FieldReducerFactory : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        return FieldReducer(scope.get(ConditionalFieldResolver::class, null, null), scope.get(SheetFormulaCalculator::class, null, null))
    }
}
