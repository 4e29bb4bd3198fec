package app.di6

import api.ApiService
import app.consent3.ConsentService
import docinfo.DocumentInfoViewModel
import app.document7.FileShareManager
import document.mapping.DocumentMapper
import app.folders3.DocumentRepository
import kotlin.jvm.functions.Function2
import app.mapping.DocumentLocalMapper
import app.folder.presentation.EntityToPresentationMapper
import app.session2.UserRepository
import zi0.a_2

/** Builds [DocumentInfoViewModel] from the first injection parameter and scope dependencies. */
internal object ServiceBundleFactory : Function2<a_2, wi0.a_2, DocumentInfoViewModel> {
    /**
     * The id is read from index 0; the eight remaining arguments are resolved from the scope.
     */
    override fun invoke(scope: a_2, parameters: wi0.a_2): DocumentInfoViewModel {
        val id: String = parameters.a(0, String::class)
        // The order here must follow DocumentInfoViewModel's constructor. The three mapper types
        // sit in distinct slots and must not be swapped.
        return DocumentInfoViewModel(id, scope.e(FileShareManager::class, null, null),
            scope.e(
                DocumentRepository::class, null, null), scope.e(UserRepository::class, null,
            null), scope.e(ApiService::class, null, null),
            scope.e(
                DocumentLocalMapper::class, null, null), scope.e(ConsentService::class, null,
            null), scope.e(EntityToPresentationMapper::class, null, null),
            scope.e(
                DocumentMapper::class, null, null))
    }
}
