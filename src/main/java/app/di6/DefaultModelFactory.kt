/*
 * Constructs a fresh DocumentStore with no dependencies on each call; PairBundleFactory resolves
 * this type for PageRepository.
 */
package app.di6

import app.instrument.DocumentStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DefaultModelFactory : Function2<Scope, ParametersHolder, DocumentStore> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): DocumentStore {


        return DocumentStore(
        )
    }
}
