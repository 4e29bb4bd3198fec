package app.di6

import access.AccessScopeSource
import app.analytics.EditorEvents
import androidx.lifecycle.ViewModel
import editor.feature.DocumentFoldersViewModel
import app.folders3.DocumentRepository
import app.folders3.FolderRepository
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import pagesync.FeatureFlags
import app.session2.UserRepository
import zi0.a_2

/**
 * Returns a ViewModel, not Any, so callers get DocumentFoldersViewModel typed as ViewModel. Its
 * six lookups are positional and must keep the constructor's order. Parameters is unused.
 */
class DocumentFoldersViewModelFactory : Lambda<ViewModel>(2), Function2<a_2, wi0.a_2, ViewModel> {
    override fun invoke(scope: a_2, parameters: wi0.a_2): ViewModel {
        return DocumentFoldersViewModel(
            scope.e(EditorEvents::class, null, null),
            scope.e(DocumentRepository::class, null, null),
            scope.e(FolderRepository::class, null, null),
            scope.e(UserRepository::class, null, null),
            scope.e(AccessScopeSource::class, null, null),
            scope.e(FeatureFlags::class, null, null)
        )
    }
}
