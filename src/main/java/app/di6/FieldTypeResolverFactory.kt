package app.di6

import fields2.FieldTypeResolver
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import zi0.a_2

/**
 * Creates a FieldTypeResolver with no dependencies. Neither argument is read.
 */
class FieldTypeResolverFactory : Lambda<Any>(2), Function2<a_2, wi0.a_2, Any> {
    override fun invoke(scope: a_2, parameters: wi0.a_2): Any {
        return FieldTypeResolver()
    }
}
