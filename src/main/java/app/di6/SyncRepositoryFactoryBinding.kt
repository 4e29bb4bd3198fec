/*
 * Builds a DocumentItemsLoader from a DocumentActionResolver and three repositories from
 * app.repositories. The local names signatureRepository and syncSettings do not match their types,
 * DocumentRepository and TemplateRepository; only the types decide what is resolved. This
 * DocumentRepository is the app.repositories class, not the folders3 one used by other factories
 * here.
 */
package app.di6

import app.document.sources.DocumentItemsLoader
import org.koin.core.parameter.ParametersHolder
import app.repositories.FieldRepository
import app.repositories.DocumentRepository
import app.repositories.TemplateRepository
import org.koin.core.scope.Scope
import app.documents.sources.DocumentActionResolver

class SyncRepositoryFactoryBinding : Function2<Scope, ParametersHolder, DocumentItemsLoader> {
    override fun invoke(scope: Scope, params: ParametersHolder): DocumentItemsLoader {
        val actionResolver: DocumentActionResolver = scope.get(DocumentActionResolver::class, null, null)
        val fieldRepository: FieldRepository = scope.get(FieldRepository::class, null, null)
        val signatureRepository: DocumentRepository = scope.get(DocumentRepository::class, null, null)
        val syncSettings: TemplateRepository = scope.get(TemplateRepository::class, null, null)
        return DocumentItemsLoader(actionResolver, fieldRepository, signatureRepository, syncSettings)
    }
}
