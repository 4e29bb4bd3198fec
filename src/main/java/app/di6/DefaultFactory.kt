/*
 * Koin factory lambda that returns a new ItemResizer with no dependencies. ProcessorFactory2
 * requests ItemResizer as its first argument.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import app.editor.resize.ItemResizer
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope

class DefaultFactory : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {

    override fun invoke(p1: Scope, p2: ParametersHolder): Any = ItemResizer()
}
