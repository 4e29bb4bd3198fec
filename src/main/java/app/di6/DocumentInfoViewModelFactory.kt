/*
 * Koin definition that builds a DocumentInfoViewModel per request from the String id given as
 * injection parameter 0, plus eight dependencies resolved from the scope, all passed by position.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import app.network.api.MeltaDexApiService
import app.consent3.ConsentService
import docinfo.DocumentInfoViewModel
import app.document7.FileShareManager
import document.mapping.DocumentMapper
import app.folders3.DocumentRepository
import kotlin.jvm.functions.Function2
import app.mapping.DocumentLocalMapper
import app.folder.presentation.EntityToPresentationMapper
import app.session2.UserRepository
import org.koin.core.scope.Scope

/** Builds [DocumentInfoViewModel] from the first injection parameter and scope dependencies. */
internal object DocumentInfoViewModelFactory : Function2<Scope, ParametersHolder, DocumentInfoViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DocumentInfoViewModel {
        // Parameter 0 must be a String; elementAt fails when it is absent or of another type.
        val id: String = parameters.elementAt(0, String::class)
        // Each lookup has no qualifier and no parameters, so it resolves the default binding of
        // that type; the argument order must match the constructor's.
        return DocumentInfoViewModel(id, scope.get(FileShareManager::class, null, null),
            scope.get(
                DocumentRepository::class, null, null), scope.get(UserRepository::class, null,
            null), scope.get(MeltaDexApiService::class, null, null),
            scope.get(
                DocumentLocalMapper::class, null, null), scope.get(ConsentService::class, null,
            null), scope.get(EntityToPresentationMapper::class, null, null),
            scope.get(
                DocumentMapper::class, null, null))
    }
}
