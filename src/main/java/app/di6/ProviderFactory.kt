package app.di6

import document.actions.FieldNameResolver
import editor.fields.FieldNameGenerator
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import zi0.a_2

/**
 * A singleton lambda that wraps a fetched FieldNameGenerator in a new FieldNameResolver.
 */
internal object ProviderFactory : Lambda<FieldNameResolver>(2), Function2<a_2, wi0.a_2, FieldNameResolver> {

    override fun invoke(p1: a_2, p2: wi0.a_2): FieldNameResolver =
        FieldNameResolver(p1.e(FieldNameGenerator::class, null, null) as FieldNameGenerator)
}
