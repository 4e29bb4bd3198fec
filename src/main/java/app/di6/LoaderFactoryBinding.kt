/*
 * Builds a DocumentLocalCreator from the folders3 DocumentRepository, the session2 UserRepository
 * and a BlueprintDocumentManager. Several DocumentRepository classes exist in different packages,
 * and the import here selects the folders3 one, as StoreFactoryBinding and TrackerFactoryBinding
 * also do.
 */
package app.di6

import app.documentsync.DocumentLocalCreator
import app.folders3.DocumentRepository
import app.session2.UserRepository
import doc.storage.BlueprintDocumentManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class LoaderFactoryBinding : Function2<Scope, ParametersHolder, DocumentLocalCreator> {
    override fun invoke(scope: Scope, params: ParametersHolder): DocumentLocalCreator {
        val documentRepository: DocumentRepository = scope.get(DocumentRepository::class, null, null)
        val userRepository: UserRepository = scope.get(UserRepository::class, null, null)
        val blueprintDocumentManager: BlueprintDocumentManager = scope.get(BlueprintDocumentManager::class, null, null)
        return DocumentLocalCreator(documentRepository, userRepository, blueprintDocumentManager)
    }
}
