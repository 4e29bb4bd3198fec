/*
 * Creates a CellResultBuilder around the Context registered in the scope, so an Android Context
 * must be bound before this factory runs.
 */
package app.di6

import android.content.Context
import eval.CellResultBuilder
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ContextHelperFactoryBinding : Function2<Scope, ParametersHolder, CellResultBuilder> {
    override fun invoke(scope: Scope, params: ParametersHolder): CellResultBuilder {
        val context: Context = scope.get(Context::class, null, null)
        return CellResultBuilder(context)
    }
}
