/*
 * Koin factory lambda that returns a new ActionListBuilder on each call and needs nothing from the
 * scope or the parameters holder.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import app.editor.sheet.ActionListBuilder
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope

class EmptyFactory : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {

    override fun invoke(p1: Scope, p2: ParametersHolder): Any = ActionListBuilder()
}
