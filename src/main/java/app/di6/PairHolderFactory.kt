/*
 * Builds a DocumentNameResolver for Koin from two scope lookups; because the class is internal,
 * only this module can reference it.
 */
package app.di6

import app.document.sync.DocumentNameResolver
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class PairHolderFactory : Function2<Scope, ParametersHolder, DocumentNameResolver> {
    override fun invoke(p1: Scope, p2: ParametersHolder): DocumentNameResolver =
        DocumentNameResolver(
            p1.get(),
            p1.get(),
        )
}
