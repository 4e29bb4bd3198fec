package app.di6

import app.dependency.ConditionalFieldResolver
import eval.SheetFormulaCalculator
import fields.FieldReducer
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import zi0.a_2

/**
 * Builds a FieldReducer from a SheetFormulaCalculator and a ConditionalFieldResolver, in that
 * order. Parameters is never read.
 */
class FieldReducerFactory : Lambda<Any>(2), Function2<a_2, wi0.a_2, Any> {
    override fun invoke(scope: a_2, parameters: wi0.a_2): Any {
        return FieldReducer(scope.e(SheetFormulaCalculator::class, null, null), scope.e(ConditionalFieldResolver::class, null, null))
    }
}
