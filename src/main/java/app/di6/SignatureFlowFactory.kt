/*
 * Builds a ConsentRepository from DocumentRepository, MeltaDexApiService, ConsentPreferences and
 * DocumentLocalMapper resolved in the scope. ConsentPreferences is looked up rather than
 * constructed here, so the repository gets whatever instance that definition yields.
 */
package app.di6

import app.consent.ConsentPreferences
import app.consent2.ConsentRepository
import app.folders3.DocumentRepository
import localmapping.DocumentLocalMapper
import app.network.api.MeltaDexApiService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class SignatureFlowFactory : Function2<Scope, ParametersHolder, ConsentRepository> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): ConsentRepository {
        return ConsentRepository(
            scope.get(DocumentRepository::class, null, null),
            scope.get(MeltaDexApiService::class, null, null),
            scope.get(ConsentPreferences::class, null, null),
            scope.get(DocumentLocalMapper::class, null, null)
        )
    }
}
