/*
 * Koin definition lambda returning a freshly constructed FieldTypeResolver, which needs nothing
 * from the scope and ignores the parameters holder.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import fields2.FieldTypeResolver
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.core.scope.Scope

class FieldTypeResolverFactory : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any {
        return FieldTypeResolver()
    }
}
