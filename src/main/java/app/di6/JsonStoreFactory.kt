/*
 * Singleton factory that creates a DocumentLocalListMapper from two dependencies resolved from the
 * Koin scope by their inferred constructor types.
 */
package app.di6

import app.mapping.DocumentLocalListMapper
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object JsonStoreFactory : Lambda<DocumentLocalListMapper>(2),
    (Scope, ParametersHolder) -> DocumentLocalListMapper
{
    override fun invoke(p1: Scope, p2: ParametersHolder): DocumentLocalListMapper =
        DocumentLocalListMapper(p1.get(), p1.get())
}
