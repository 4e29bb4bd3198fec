/*
 * Singleton Koin definition lambda that returns a new DefaultFieldCreator on each call, with no
 * lookups, typed as DefaultFieldCreator instead of Any?.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import editor.fields.DefaultFieldCreator
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

object EmptyStateFactory2 : Lambda<DefaultFieldCreator>(2), Function2<Scope, ParametersHolder, DefaultFieldCreator> {
    override fun invoke(p0: Scope, p1: ParametersHolder): DefaultFieldCreator {
        return DefaultFieldCreator()
    }
}
