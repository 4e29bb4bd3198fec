/*
 * Builds a DocumentPageRepository from a PageRepository, a DualSourceLoader, the folders3
 * DocumentRepository and a PermissionsRepository, each resolved by type with no qualifier. The
 * folders3 import is what selects this DocumentRepository among the same-named classes that other
 * factories here resolve.
 */
package app.di6

import app.editor.instrument.PermissionsRepository
import app.forms.DualSourceLoader
import app.folders3.DocumentRepository
import app.pages2.PageRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.document3.DocumentPageRepository

class TrackerFactoryBinding : Function2<Scope, ParametersHolder, DocumentPageRepository> {
    override fun invoke(scope: Scope, params: ParametersHolder): DocumentPageRepository {
        val pageRepository: PageRepository = scope.get(PageRepository::class, null, null)
        val dualSourceLoader: DualSourceLoader = scope.get(DualSourceLoader::class, null, null)
        val documentRepository: DocumentRepository = scope.get(DocumentRepository::class, null, null)
        val permissionsRepository: PermissionsRepository = scope.get(PermissionsRepository::class, null, null)
        return DocumentPageRepository(pageRepository, dualSourceLoader, documentRepository, permissionsRepository)
    }
}
