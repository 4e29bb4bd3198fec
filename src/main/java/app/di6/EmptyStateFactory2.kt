package app.di6

import app.di.params.ParametersHolder
import app.di.scope.Scope2
import editor.fields.DefaultFieldCreator
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

/**
 * Singleton factory returning a new DefaultFieldCreator with no dependencies on each call.
 */
object EmptyStateFactory2 : Lambda<DefaultFieldCreator>(2), Function2<Scope2, ParametersHolder, DefaultFieldCreator> {
    override fun invoke(p0: Scope2, p1: ParametersHolder): DefaultFieldCreator {
        return DefaultFieldCreator()
    }
}
