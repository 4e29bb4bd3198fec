package app.di6

import android.content.Context
import eval.CellResultBuilder
import injection.parameter.ParametersHolder
import injection.scope.Scope

/**
 * Wraps the scope's Context in a CellResultBuilder; parameters are unused.
 */
class ContextHelperFactoryBinding : Function2<Scope, ParametersHolder, CellResultBuilder> {
    override fun invoke(scope: Scope, params: ParametersHolder): CellResultBuilder {
        val context: Context = scope.get(Context::class, null, null)
        return CellResultBuilder(context)
    }
}
