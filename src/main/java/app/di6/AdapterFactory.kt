/*
 * Koin factory lambda of arity two that resolves a ModeSource from the scope and wraps it in a new
 * ActionGuard, without reading the parameters holder.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import document.actions.ActionGuard
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import mode.ModeSource
import org.koin.core.scope.Scope

class AdapterFactory : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {

    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        val actionStore = p1.get(ModeSource::class, null, null) as ModeSource
        return ActionGuard(actionStore)
    }
}
